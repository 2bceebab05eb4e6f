package engine

import android.content.Context

/**
 * The app-wide handle of the render engine. It holds the application context only, so keeping
 * it for the life of the process leaks no activity.
 */
class Engine(val context: Context)
