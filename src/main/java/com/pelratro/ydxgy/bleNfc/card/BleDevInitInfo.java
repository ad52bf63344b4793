/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelratro.ydxgy.bleNfc.card;

public class BleDevInitInfo {
}
