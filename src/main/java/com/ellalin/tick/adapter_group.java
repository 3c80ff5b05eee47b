/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ellalin.tick;

public class adapter_group {
}
