package map.request;

import app.net.request.SimpleWebRequest;

/**
 * Webリクエストのベース
 */
public abstract class BaseMapRequest<T> extends SimpleWebRequest<T> implements MapRequest {

}
