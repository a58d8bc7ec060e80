/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.melvadex.syrotro.activity2;

public abstract class AuthEventBase {
}
