package acceleration;

import android.content.Context;
import android.util.Log;

import d9.p1_2;

import java.util.List;

/**
 * Acceleration manager.
 *
 * @param <OptionsT> the type of options for configuration.
 * @param <InputT> the type of input for benchmarking.
 * @param <ResultT> the type of result for benchmarking.
 *
 * @hide
 */
@SuppressWarnings("ParametricNullness")
public abstract class AccelerationManager<
    OptionsT extends AccelerationOptions<OptionsT>, InputT, ResultT> {

  public final BenchmarkRunner benchmarkRunner;

  public final ConfigFetcher configFetcher;

  public AccelerationManager(
      Context context,
      PipelineId pipelineId,
      ConfigStore<OptionsT> configStore,
      BenchmarkWorker<OptionsT, InputT, ResultT> worker,
      AccelerationListener<OptionsT> listener) {
    configFetcher = new ConfigFetcher(context, pipelineId, configStore, listener);
    benchmarkRunner = new BenchmarkRunner(context, pipelineId, worker, listener);
  }

  /**
   * Returns the options with the config that is ranked first, or the default config if none is
   * ranked.
   * @param defaultOptions the default options to return with the best settings
   * @return the best options
   */
  public OptionsT getBestConfiguredOptions(OptionsT defaultOptions) {
    p1_2.a();

    List<RunConfig<OptionsT>> allConfigs = configFetcher.getConfigs(defaultOptions);
    List<RunConfig<OptionsT>> rankedConfigs = benchmarkRunner.rankConfigs(allConfigs);

    if (rankedConfigs.isEmpty()) {
      Log.isLoggable("AccelerationManager", Log.DEBUG);

      return defaultOptions.putBoolean("default_config", true);
    } else {
      if (Log.isLoggable("AccelerationManager", Log.DEBUG)) {
        String msgText = String.valueOf(rankedConfigs.get(0).getConfigName());
        if (msgText.length() != 0) {
          "getBestConfiguredOptions: ".concat(msgText);
        }
      }

      return rankedConfigs.get(0).getConfiguredOptions();
    }
  }
}
