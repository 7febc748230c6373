/*
 * Replaces ARouter's class scan with a listing from the class path. For each class-path root that
 * holds the package's folder, it collects the classes directly in that package, either from a
 * folder on disk or from a jar's entries. Classes in nested packages are left out: a folder
 * listing keeps only names ending in .class, and a jar entry is dropped when another slash follows
 * the package path.
 */
package testsupport;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route tables by scanning the APK's dex files, which the JVM host has not: here the
 * classes of the package are listed from the class path (the build's class folders and jars).
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

  /**
   * The context is not used. The package name becomes a resource path, e.g. com.a.b turns into
   * com/a/b, and getResources gives one URL per root that has that folder.
   */
  @Implementation
  protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
    Set<String> names = new HashSet<>();
    String path = packageName.replace('.', '/');
    Enumeration<URL> roots = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
    while (roots.hasMoreElements()) {
      URL root = roots.nextElement();
      if ("file".equals(root.getProtocol())) {
        // listFiles gives null when the URL's path is not a readable folder, so such a root adds
        // nothing.
        File[] files = new File(root.getPath()).listFiles();
        if (files != null) {
          for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".class")) {
              names.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
          }
        }
      } else if ("jar".equals(root.getProtocol())) {
        // A jar root's URL points inside the jar, so every entry of the whole jar is walked and
        // filtered by the package prefix.
        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
          String name = entries.nextElement().getName();
          // For path com/a/b the entry com/a/b/C.class is kept as com.a.b.C, while
          // com/a/b/x/D.class has a slash past the prefix and is skipped.
          if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
            names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
          }
        }
      }
    }
    return names;
  }
}
