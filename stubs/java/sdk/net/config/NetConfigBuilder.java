// Stand-in for the network SDK's configuration builder; NetClient (replacement) reads what it holds.
package sdk.net.config;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import sdk.net.NetPlugin;

public class NetConfigBuilder {
    private final NetConfig config = new NetConfig();

    public void setContext(Context context) {
        config.context = context;
    }

    public void setEnvironment(int environment) {
        config.environment = environment;
    }

    public void setInterceptors(List<Interceptor> interceptors) {
        config.interceptors = interceptors;
    }

    public void setNetworkInterceptors(List<Interceptor> interceptors) {
        config.networkInterceptors = interceptors;
    }

    public void setGsonBuilder(GsonBuilder gsonBuilder) {
        config.gsonBuilder = gsonBuilder;
    }

    public void setPlugins(List<NetPlugin> plugins) {
        config.plugins = plugins;
    }

    public NetConfig build() {
        return config;
    }

    public static final class NetConfig {
        public Context context;
        public int environment;
        public List<Interceptor> interceptors = new ArrayList<>();
        public List<Interceptor> networkInterceptors = new ArrayList<>();
        public List<NetPlugin> plugins = new ArrayList<>();
        public GsonBuilder gsonBuilder = new GsonBuilder();
    }
}
