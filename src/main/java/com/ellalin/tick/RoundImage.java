package com.ellalin.tick;

/**
 * Only used as a field type in RegistrationActivity; nothing creates or calls it.
 */
public class RoundImage {
}
