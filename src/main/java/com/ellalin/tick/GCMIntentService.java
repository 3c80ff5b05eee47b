/*
 * Empty class with no members, fields or methods.
 */
package com.ellalin.tick;

public class GCMIntentService {}
