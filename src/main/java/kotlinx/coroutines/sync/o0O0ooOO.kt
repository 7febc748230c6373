/*
 * Declares an abstract class joining base class oo0oOOOo with interface O00O000O, adding no
 * members.
 */
package kotlinx.coroutines.sync

import kotlinx.coroutines.O00O000O
import kotlinx.coroutines.internal.oo0oOOOo

internal abstract class o0O0ooOO: oo0oOOOo(), O00O000O
