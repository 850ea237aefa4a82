// Stand-in for the network SDK's plugin type: a plugin adds its interceptors to the client.
package sdk.net;

import java.util.List;

import okhttp3.Interceptor;

public interface NetPlugin {
    List<Interceptor> interceptors();
}
