/*
 * Animates a pair of floats between keyframes, interpolating each component separately. If a value
 * callback is set and returns non-null, that value is used instead.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeInterpolator extends KeyframeAnimation<FloatPair> {
  /**
   * One instance is reused and returned on every call, so a caller that keeps a result must copy
   * it before the next getValue call overwrites it.
   */
  private final FloatPair tempValue = new FloatPair();

  public ShapeKeyframeInterpolator(List<Keyframe<FloatPair>> keyframes) {
    super(keyframes);
  }

  @Override
  public FloatPair getValue(Keyframe<FloatPair> keyframe, float keyframeProgress) {
    // Both ends are required; a keyframe missing either one fails fast instead of interpolating
    // against null.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    FloatPair startShape = keyframe.startValue;
    FloatPair endShape = keyframe.endValue;
    // The callback receives the frame range, both shapes and all three progress values; returning
    // null falls through to the default interpolation.
    if (valueCallback != null) {
      FloatPair value = valueCallback.computeValue(keyframe.startFrame, keyframe.endFrame, startShape, endShape, keyframeProgress, getLinearProgress(), getProgress());
      if (value != null) {
        return value;
      }
    }
    tempValue.set(MathUtils.lerp(startShape.getFirst(), endShape.getFirst(), keyframeProgress),
      MathUtils.lerp(startShape.getSecond(), endShape.getSecond(), keyframeProgress));
    return tempValue;
  }
}
