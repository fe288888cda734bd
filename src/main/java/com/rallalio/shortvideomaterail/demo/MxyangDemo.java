/*
 * Declares an empty class with no fields or methods.
 */
package com.rallalio.shortvideomaterail.demo;

public class MxyangDemo {
}
