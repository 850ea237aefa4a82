package app.ad.api;

import com.pelrizo.support.ad.business.model.PageMaskModel;

import app.ad.api.config.ApiConfig;

import h.a0.c;
import h.a0.o;
import h.d_2;

/**
 * Base URL is chosen by build type, release or test.
 */
@ApiConfig(releaseUrl = "https://release.example/", testUrl = "https://test.example/")
public interface PageMaskApi {
    /**
     * Form-encoded POST; the timestamp is sent as a string field.
     */
    @h.a0.e_2
    @o("common/pageMask")
    d_2<PageMaskModel> getPageMask(@c("timestamp") String timestamp);
}
