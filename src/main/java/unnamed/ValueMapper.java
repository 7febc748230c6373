package unnamed;

import io.reactivex.annotations.NonNull;

public interface ValueMapper<T,R>{

    /**
     *
     * @param val The value to map
     * @return The mapped value
     * @throws Exception if conversion fails
     */
    R apply(@NonNull T val) throws Exception;
}
