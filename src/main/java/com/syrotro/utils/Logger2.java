/*
 * Declares an empty abstract type that subclasses can extend; it adds no behaviour.
 */
package com.syrotro.utils;

public abstract class Logger2 {
}
