package acceleration;

/**
 * Acceleration infra listener.
 *
 * @param <OptionsT> the type of the option for acceleration.
 *
 * @hide
 */
public interface AccelerationListener<OptionsT extends AccelerationOptions<OptionsT>> {
  /**
   * Called when the given {@code options} has been tested.
   * @param options is the options configuration passed into the initialization function.
   * @param result is the minibenchmark information.
   */
  void onSuccess(OptionsT options, MiniBenchmarkResult result);

  /**
   * Called when an error occurred.
   * @param options is the options configuration passed into the initialization function.
   * @param error is an error.
   */
  void onError(OptionsT options, Throwable error);

  /**
   * Called when a failure occurred.
   * @param result is the exception.
   */
  void onFailure(AccelerationException result);
}
