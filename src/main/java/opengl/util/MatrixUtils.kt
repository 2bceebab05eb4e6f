/*
 * Sets a 16-element array to the identity matrix in place, throwing RuntimeException for other
 * sizes.
 */
package opengl.util

import android.opengl.Matrix

fun FloatArray.identityMatrix(): FloatArray =
  checkMatrixSize().let {
    Matrix.setIdentityM(this, 0)
  }.let {
    this
  }

private fun FloatArray.checkMatrixSize() {
  if (size != 16) {
    throw RuntimeException("Need a 16 values matrix.")
  }
}
