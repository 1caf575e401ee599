/*
 * Starts the web application in an embedded Jetty server the first time any helper needs it, then
 * reuses it through the context and base URL kept in static fields. Tests use it in two ways. bean
 * fetches service beans from the Spring root context and calls them in-process on the test thread.
 * get, postJson and postForm send real HTTP requests through llama and return the status, body and
 * Location header. A role set by conectaCon reaches only the in-process calls, because HTTP
 * requests run on server threads.
 */
package es.valtavia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application as web.xml starts it (Spring, CXF, Spring Security), on a free local port
 * and an in-memory database; one instance for the whole test run.
 */
public final class ServidorPruebas {

    private static WebAppContext webApp;
    private static String base;

    /**
     * location is null when the response has no such header, and cuerpo is empty when there is no
     * body.
     */
    public static class Respuesta {
        public final int estado;
        public final String cuerpo;
        public final String location;

        Respuesta(int estado, String cuerpo, String location) {
            this.estado = estado;
            this.cuerpo = cuerpo;
            this.location = location;
        }
    }

    private ServidorPruebas() {
    }

    /**
     * Synchronized and guarded by webApp, so repeated or concurrent callers reuse the running
     * server.
     */
    private static synchronized void arranca() throws Exception {
        if (webApp != null) {
            return;
        }
        Server server = new Server();
        // No port is set, so Jetty binds a free port chosen by the system, which is read back
        // after start.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        webApp = new WebAppContext("src/main/webapp", "/");
        // The webapp loads classes from the test classpath first, so the service interfaces
        // returned by bean are the same classes the test casts to.
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        // Jetty can start even when the webapp fails to initialize, leaving it unavailable. A
        // missing Spring root context is taken as that failure and rethrown with its cause.
        if (WebApplicationContextUtils.getWebApplicationContext(webApp.getServletContext()) == null) {
            throw new IllegalStateException("La aplicacion no ha arrancado", webApp.getUnavailableException());
        }
        base = "http://127.0.0.1:" + connector.getLocalPort();
    }

    public static <T> T bean(String nombre, Class<T> tipo) throws Exception {
        arranca();
        WebApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(webApp.getServletContext());
        return ctx.getBean(nombre, tipo);
    }

    /**
     * Runs the following calls on this thread as a logged-in user with the given role.
     */
    public static void conectaCon(String rol) {
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("u", "c", rol));
    }

    public static Respuesta get(String ruta) throws Exception {
        return llama("GET", ruta, null, null);
    }

    public static Respuesta postJson(String ruta, String json) throws Exception {
        return llama("POST", ruta, "application/json", json);
    }

    public static Respuesta postForm(String ruta, String form) throws Exception {
        return llama("POST", ruta, "application/x-www-form-urlencoded", form);
    }

    private static Respuesta llama(String metodo, String ruta, String tipo, String cuerpo) throws Exception {
        arranca();
        HttpURLConnection con = (HttpURLConnection) new URL(base + ruta).openConnection();
        con.setRequestMethod(metodo);
        // Redirects are not followed, so login tests can read the Location header of the redirect
        // itself.
        con.setInstanceFollowRedirects(false);
        if (tipo != null) {
            con.setRequestProperty("Content-Type", tipo);
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
            }
        }
        int estado = con.getResponseCode();
        // HttpURLConnection throws from getInputStream on error statuses, so for 400 and above the
        // body comes from the error stream. That stream may be null, and lee then returns an empty
        // string.
        InputStream in = estado < 400 ? con.getInputStream() : con.getErrorStream();
        return new Respuesta(estado, lee(in), con.getHeaderField("Location"));
    }

    private static String lee(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
