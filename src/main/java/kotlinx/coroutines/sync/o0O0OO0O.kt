package kotlinx.coroutines.sync

internal class o0O0OO0O : ooOoOooo
