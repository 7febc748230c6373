package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.ShapeData;

import java.util.List;

/**
 * Holds ShapeData keyframes for animating a Path. Each createKeyframeAnalyzer call wraps the same
 * keyframe list in a new ShapeKeyframeAnimation.
 */
public class PathKeyframeAnimation extends AnimatableKeyframeValue<ShapeData, Path> {

    public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, Path> createKeyframeAnalyzer() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
