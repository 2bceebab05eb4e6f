package acceleration;

import android.util.Pair;

import com.google.mlkit.acceleration.internal.MiniBenchmarkWorker;

import java.util.List;

/**
 * Benchmark worker.
 *
 * @param <OptionsT> the type of the option for configuring acceleration.
 * @param <InputT> the type of input for the process to be tested.
 * @param <ResultT> the type of the result for the process to be tested.
 *
 * @hide
 */
@SuppressWarnings("ParametricNullness")
public interface BenchmarkWorker<OptionsT extends AccelerationOptions<OptionsT>, InputT, ResultT> {

  /**
   * Returns the goal options instance.
   * @return the options
   */
  OptionsT getOptions();

  /**
   * Returns the ML Kit worker class
   * @return the worker class
   */
  Class<? extends MiniBenchmarkWorker<OptionsT, InputT, ResultT>> getWorkerClass();

  /**
   * Returns the list of benchmark input-result pairs.
   * @param options the options for computing the results
   * @return the input-result pairs
   */
  List<Pair<InputT, ResultT>> getBenchmarkResults(OptionsT options);

  /**
   * Returns the minimum passable correctness score.
   */
  float getMinCorrectnessScore();

  /**
   * Initialization.
   * @return task signaling when the initialization is completed
   */
  h9.l_2<Void> initialize();

  /**
   * Prepare with the given options.
   * @param options the options configuring the behaviour
   * @return task
   */
  h9.l_2<Void> prepare(OptionsT options);

  /**
   * Cleanup with the given options.
   * @param options the options configuring the behaviour
   * @return task
   */
  h9.l_2<Void> cleanup(OptionsT options);

  /**
   * Runs the benchmark on the given input.
   * @return task
   */
  h9.l_2<ResultT> benchmark(InputT input);

  /**
   * Computes and returns the correctness score of two outputs {@code output1} and
   * {@code output2} given an {@code input}.
   * @param input the input
   * @param output1 the first output
   * @param output2 the second output
   * @return the correctness score
   */
  float computeCorrectnessScore(InputT input, ResultT output1, ResultT output2);
}
