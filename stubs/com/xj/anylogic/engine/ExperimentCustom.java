package com.xj.anylogic.engine;

/**
 * STAND-IN for the engine's base class of a custom experiment, which the model runs itself.
 */
public abstract class ExperimentCustom {
}
