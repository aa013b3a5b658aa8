package com.daldavel.wrapper.kernel;

/**
 * Base of the classes that hold the game's own calls between Java and the engine
 * (<code>WrapperUserDefined</code>, <code>CUserDefined</code>).
 */
public class CWrapper {
}
