package unnamed

interface Callback4<R> : Function<R> {
    fun invoke(): R
}
