/* Stand-in for WeChat's open SDK, which is served only under another package: a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
