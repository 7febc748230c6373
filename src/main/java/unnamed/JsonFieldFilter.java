/*
 * Acts as a fastjson pre-filter that limits which property names are written for one statistics
 * bean class. The constructor collects the names given in @JSONField annotations on that class's
 * own declared fields. apply then admits a property of such an object only if its name is among
 * them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.BaseStatisticsBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {
    private final Set<String> includedNames = new HashSet<>();
    private final Set<String> excludedNames = new HashSet<>();
    private final Class<?> targetClass;

    public JsonFieldFilter(Class<? extends BaseStatisticsBean> configClass) {
        this.targetClass = configClass;
        Field[] fields = configClass.getDeclaredFields();
        for (Field field : fields) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                String name = annotation.name();
                includedNames.add(name);
            }
        }
    }

    public boolean apply(JSONSerializer serializer, Object source, String name) {
        if (source == null) {
            // Objects that are null, or not of the target class, pass through unfiltered.
            return true;
        }

        if (targetClass != null && !targetClass.isInstance(source)) {
            return true;
        }

        if (excludedNames.contains(name)) {
            return false;
        }
        // An empty name set admits everything, so a class with no annotated fields is serialized
        // in full.
        if (includedNames.size() == 0 || includedNames.contains(name)) {
            return true;
        }
        return false;
    }

}
