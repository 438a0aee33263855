package example;

import com.xj.anylogic.engine.Experiment;

/**
 * EXAMPLE: a model's experiment class for the launcher to start. The launcher gets no further
 * than the licence check here, so the model itself is empty.
 */
public class ExampleExperiment extends Experiment {
}
