package acceleration;

/**
 * A generic configuration storing interface.
 *
 * @param <OptionsT> the option type
 *
 * @hide
 */
@SuppressWarnings("ParametricNullness")
public interface ConfigStore<OptionsT extends AccelerationOptions<OptionsT>> {

  /**
   * Tests whether the {@code pipelineId} has option(s) stored.
   * @return true if contains options for a pipeline identified by the pipelineId
   */
  boolean containsOptions(String pipelineId);

  /**
   * Stores the {@code options} for a pipeline identified by {@code pipelineId}.
   * @param pipelineId the ID of the pipeline
   * @param options the options holding the configuration
   * @return true if succeeded
   */
  boolean putOptions(String pipelineId, OptionsT options);

  /**
   * Returns the name of the store.
   * @return the name of the store
   */
  String getStoreName();
}
