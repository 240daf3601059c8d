/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talbevo.x_sakura_free;

class UnusedPlaceholder {
}
