// Stand-in for Firebase's Kotlin entry point, which the auth and database extensions hang on.
package com.google.firebase.ktx

object Firebase
