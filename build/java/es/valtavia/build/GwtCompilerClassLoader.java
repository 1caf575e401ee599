package es.valtavia.build;

import java.net.URL;

/**
 * System class loader for the GWT compiler on Java 17 (-Djava.system.class.loader): it hides the
 * JDK's java/lang/Record.class, which the compiler would otherwise find and confuse with
 * SmartGWT's Record. Used by the build only; it is left out of the WAR.
 */
public class GwtCompilerClassLoader extends ClassLoader {

    public GwtCompilerClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    public URL getResource(String name) {
        return "java/lang/Record.class".equals(name) ? null : super.getResource(name);
    }
}
