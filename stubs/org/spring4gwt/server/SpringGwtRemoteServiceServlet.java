/*
 * Stand-in for the spring4gwt servlet, which no registry serves. It answers the GWT-RPC calls
 * sent to .../springGwtServices/{name} with the Spring bean of that name; GWT's RPC class does
 * the decoding and encoding.
 */
package org.spring4gwt.server;

import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringGwtRemoteServiceServlet extends RemoteServiceServlet {

    private static final long serialVersionUID = 1L;

    @Override
    public String processCall(String payload) throws SerializationException {
        String pathInfo = getThreadLocalRequest().getPathInfo();
        Object bean = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getBean(pathInfo.substring(pathInfo.lastIndexOf('/') + 1));
        RPCRequest rpcRequest = RPC.decodeRequest(payload, bean.getClass(), this);
        onAfterRequestDeserialized(rpcRequest);
        return RPC.invokeAndEncodeResponse(bean, rpcRequest.getMethod(), rpcRequest.getParameters(),
                rpcRequest.getSerializationPolicy(), rpcRequest.getFlags());
    }
}
