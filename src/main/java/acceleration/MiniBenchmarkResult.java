/*
 * Read-only view of one mini benchmark run: logged flag, stability status, correctness score and
 * latency in milliseconds.
 */
package acceleration;

/**
 * Mini benchmark result.
 *
 * @hide
 */
public abstract class MiniBenchmarkResult {

  public abstract boolean isLogged();

  public abstract int getStabilityStatus();

  public abstract float getCorrectnessScore();

  public abstract int getRunLatencyMs();

}
