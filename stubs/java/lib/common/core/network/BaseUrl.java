// Stand-in for the network library's annotation: names an API interface's test and release hosts.
package lib.common.core.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseUrl {
    String testUrl();

    String releaseUrl();
}
