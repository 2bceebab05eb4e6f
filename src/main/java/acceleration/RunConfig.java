package acceleration;

import d9.x8_2;
import d9.y8_2;

/**
 * RunConfig holds a pipeline id, an option, a config name and a mini benchmark result.
 *
 * @hide
 *
 * @param <OptionsT> the type of the option to store in the config.
 */
public class RunConfig<OptionsT extends AccelerationOptions<OptionsT>> {

  /** Pipeline id */
  public final PipelineId pipelineId;

  /** An option */
  public final OptionsT options;

  /** Name of the config */
  public final String configName;

  /** Is the fallback configuration */
  public final boolean fallback;

  /** The mini benchmark result */
  public final MiniBenchmarkResult miniBenchmarkResult;

  public RunConfig(RunConfigBuilder<OptionsT> builder) {
    pipelineId = builder.pipelineId;
    options = builder.options;
    configName = builder.configName;
    fallback = builder.fallback;
    miniBenchmarkResult = builder.miniBenchmarkResult;
  }

  public final OptionsT getOptions() {
    return options;
  }

  public final String getConfigName() {
    return configName;
  }

  public final boolean isFallback() {
    return fallback;
  }

  public final RunConfigBuilder<OptionsT> toBuilder() {
    RunConfigBuilder<OptionsT> builder = new RunConfigBuilder<>();
    builder.setPipelineId(pipelineId);
    builder.setOptions(options);
    builder.setConfigName(configName);
    builder.setFallback(fallback);
    builder.setMiniBenchmarkResult(miniBenchmarkResult);
    return builder;
  }

  /**
   * Returns the option with the specific {@code configName} set to it.
   *
   * @return options
   */
  public final OptionsT getConfiguredOptions() {
    return options.putBoolean(configName, true);
  }

  /** Returns true if this is the default config. */
  public final boolean isDefaultConfig() {
    return "default_config".equals(configName);
  }

  /** Returns the mini benchmark result. */
  public final MiniBenchmarkResult getMiniBenchmarkResult() {
    return miniBenchmarkResult;
  }

  @Override
  public final String toString() {
    x8_2 helper = y8_2.a("RunConfig");
    helper.a("configName", configName);
    helper.a("miniBenchmarkResult", miniBenchmarkResult);
    return helper.toString();
  }

  /** Builder for RunConfig. */
  public static class RunConfigBuilder<OptionsT extends AccelerationOptions<OptionsT>> {
    public PipelineId pipelineId;
    public OptionsT options;
    public String configName;
    public boolean fallback;
    public MiniBenchmarkResult miniBenchmarkResult;

    public RunConfigBuilder<OptionsT> setPipelineId(PipelineId id) {
      pipelineId = id;
      return this;
    }

    public RunConfigBuilder<OptionsT> setOptions(OptionsT options) {
      this.options = options;
      return this;
    }

    public RunConfigBuilder<OptionsT> setConfigName(String configName) {
      this.configName = configName;
      return this;
    }

    public RunConfigBuilder<OptionsT> setFallback(boolean flag) {
      fallback = flag;
      return this;
    }

    public RunConfigBuilder<OptionsT> setMiniBenchmarkResult(MiniBenchmarkResult result) {
      miniBenchmarkResult = result;
      return this;
    }

    public RunConfig<OptionsT> build() {
      return new RunConfig<>(this);
    }
  }
}
