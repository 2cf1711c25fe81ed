package tech.gusavila92.websocketclient;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for gusavila92's java-android-websocket-client, which no registry serves: the calls the
 * app makes, handed on to OkHttp's WebSocket. As in the library, the callbacks come on a worker
 * thread, text sent before the connection opens goes out once it is open, a client is started only
 * once, and with automatic reconnection a failed connection is opened again after the wait.
 */
public abstract class WebSocketClient {

    private final Object globalLock = new Object();
    private final URI uri;
    private int connectTimeout;
    private int readTimeout;
    private boolean automaticReconnection;
    private long waitTimeBeforeReconnection;
    private volatile boolean isRunning;
    private volatile WebSocket webSocket;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    /** The connection is open. */
    public abstract void onOpen();

    /** A text message came. */
    public abstract void onTextReceived(String message);

    /** The connection failed. */
    public abstract void onException(Exception e);

    /** The server closed the connection. */
    public abstract void onCloseReceived();

    public void setConnectTimeout(int connectTimeout) {
        synchronized (globalLock) {
            if (isRunning) {
                throw new IllegalStateException("Cannot set connect timeout while WebSocketClient is running");
            }
            this.connectTimeout = connectTimeout;
        }
    }

    public void setReadTimeout(int readTimeout) {
        synchronized (globalLock) {
            if (isRunning) {
                throw new IllegalStateException("Cannot set read timeout while WebSocketClient is running");
            }
            this.readTimeout = readTimeout;
        }
    }

    public void enableAutomaticReconnection(long waitTimeBeforeReconnection) {
        synchronized (globalLock) {
            if (isRunning) {
                throw new IllegalStateException("Cannot enable automatic reconnection while WebSocketClient is running");
            }
            this.automaticReconnection = true;
            this.waitTimeBeforeReconnection = waitTimeBeforeReconnection;
        }
    }

    public void connect() {
        synchronized (globalLock) {
            if (isRunning) {
                throw new IllegalStateException("WebSocketClient is not reusable");
            }
            isRunning = true;
            open();
        }
    }

    private void open() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        String url = uri.toString().replaceFirst("^ws", "http");
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (isRunning) {
                    WebSocketClient.this.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (isRunning) {
                    onTextReceived(text);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
                if (isRunning) {
                    onCloseReceived();
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (!isRunning) {
                    return;
                }
                onException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
                if (automaticReconnection) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(waitTimeBeforeReconnection);
                        } catch (InterruptedException e) {
                            return;
                        }
                        synchronized (globalLock) {
                            if (isRunning) {
                                open();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /** Sends a text message; before the connection is open it waits for it. */
    public void send(String message) {
        // Only text goes out here; the library also sends binary frames, pings and pongs, and has
        // callbacks for them that this stub lacks.
        webSocket.send(message);
    }

    /** Closes the connection. */
    public void close() {
        synchronized (globalLock) {
            isRunning = false;
            if (webSocket != null) {
                webSocket.close(1000, null);
            }
        }
    }
}
