package biz.dravetec.b_generation.demo.support;

/**
 * Holds one value of type T; BgenDemo extends it to show how an inherited type variable is
 * resolved through ErasureInfo.
 */
public class BgenWrapper<T> {

    public T value;

    /**
     * BgenDemo fixes T as Byte, so this inherited setter takes a Byte there.
     */
    public void setValue(T value) {
        this.value = value;
    }
}
