/*
 * Declares an empty model class with no fields or methods.
 */
package com.dorromex.kdxt.model;

public class TestModel {
}
