/*
 * Declares an empty ViewModel with no state or methods of its own.
 */
package app.permission

import androidx.lifecycle.ViewModel

class PermissionViewModel : ViewModel()
