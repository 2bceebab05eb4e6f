/*
 * Serializes protobuf messages together with a type name registered for each message class.
 * registerTypeName and the lookup b both go through the shared static field a, so a class's name
 * must be registered there before c is called for it.
 */
package com.google.mediapipe.framework;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;

import java.util.NoSuchElementException;

public final class ProtoUtil {
    public static b_2 a = new c_2();

    public static class SerializedMessage {
        public String typeName;
        public byte[] value;
    }

    public static <T extends MessageLite> SerializedMessage c(T message) {
        SerializedMessage result = new SerializedMessage();
        result.typeName = b(message.getClass());
        String errorPrefix = "Cannot determine the protobuf type name for class: ";
        if (result.typeName != null) {
            result.value = message.toByteArray();
            return result;
        }
        // A class with no registered name raises NoSuchElementException instead of producing a
        // message with a null type name.
        throw new NoSuchElementException(errorPrefix + message.getClass() + ". Have you called ProtoUtil.registerTypeName?");
    }

    /**
     * A parse that uses this registry recognizes no extensions.
     */
    public static ExtensionRegistryLite a() {
        return ExtensionRegistryLite.getEmptyRegistry();
    }

    public static <T extends MessageLite> String b(Class<T> clazz) {
        return a.a(clazz);
    }

    public static <T extends MessageLite> void registerTypeName(Class<T> clazz, String typeName) {
        a.b(clazz, typeName);
    }
}
