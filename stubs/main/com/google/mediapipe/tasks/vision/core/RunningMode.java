// Stand-in for MediaPipe's RunningMode (tasks-vision is not served).
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode { IMAGE, VIDEO, LIVE_STREAM }
