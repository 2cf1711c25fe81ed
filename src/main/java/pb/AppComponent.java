/*
 * Hand-built dependency container in which each Provider is a lambda. All API providers share one
 * Retrofit instance, built on first need and then reused. Each get on an API provider asks
 * Retrofit for a fresh service proxy, while the router and the settings store are single shared
 * objects.
 */
package pb;

import android.content.Context;

import api.VideoApi;
import android.content.SharedPreferences;

import api.OrderApi;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;
import common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;

import data.CommentsApi;
import data.ListSource;
import data.UserApi;

import javax.inject.Provider;

import nb.SettingsStore;

import network.UserService;

import notificationsui.NotificationTypes;

import ob.ApiService;
import ob.HistoryService;
import ob.ConfigService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import repository.ContentRepository;
import repository.ProfileRepository;
import repository.CustomListRepository;
import repository.ReviewRepository;
import repository.RoomRepository;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's dependencies. The server's address is the setting "base_url"; the HTTP client is built
 * on first use, and each request carries the signed-in user's token.
 */
public class AppComponent {

    /**
     * Created once with the component, so every routerProvider.get returns the same Router.
     */
    private final Router router = Cicerone.create().getRouter();
    /**
     * Both stay null until first use and are filled under the object's lock by their synchronized
     * getters.
     */
    private Retrofit retrofit;
    private SettingsStore settingsStore;

    public final Provider<Router> routerProvider = () -> router;
    public final Provider<ConfigService> configServiceProvider = () -> retrofit().create(ConfigService.class);
    /**
     * Reads the static App.preferences at each get, so it returns whatever that field holds at
     * that moment.
     */
    public final Provider<SharedPreferences> prefsProvider = () -> App.preferences;
    public final Provider<ApiService> apiServiceProvider = () -> retrofit().create(ApiService.class);
    public final Provider<SettingsStore> settingsStoreProvider = this::settingsStore;
    public final Provider<UserApi> userApiProvider = () -> retrofit().create(UserApi.class);
    public final Provider<ProfileRepository> profileRepositoryProvider = () -> retrofit().create(ProfileRepository.class);
    public final Provider<UserService> userServiceProvider = () -> retrofit().create(UserService.class);
    public final Provider<OrderApi> orderApiProvider = () -> retrofit().create(OrderApi.class);
    /**
     * apiProvider, cacheProvider and settingsProvider are the same Provider objects as the ones
     * they copy. So cacheProvider and settingsProvider return the very SettingsStore of
     * settingsStoreProvider.
     */
    public final Provider<ApiService> apiProvider = apiServiceProvider;
    public final Provider<SettingsStore> cacheProvider = settingsStoreProvider;
    public final Provider<SettingsStore> settingsProvider = settingsStoreProvider;
    public final Provider<VideoApi> videoApiProvider = () -> retrofit().create(VideoApi.class);
    public final Provider<CustomListRepository> customListRepositoryProvider = () -> retrofit().create(CustomListRepository.class);
    public final Provider<CommentsApi> commentsApiProvider = () -> retrofit().create(CommentsApi.class);
    public final Provider<ReviewRepository> reviewRepositoryProvider = () -> retrofit().create(ReviewRepository.class);
    public final Provider<HistoryService> historyServiceProvider = () -> retrofit().create(HistoryService.class);
    public final Provider<ContentRepository> contentRepositoryProvider = () -> retrofit().create(ContentRepository.class);
    public final Provider<ListSource> listSourceProvider = () -> retrofit().create(ListSource.class);
    public final Provider<RoomRepository> roomRepositoryProvider = () -> retrofit().create(RoomRepository.class);

    private final Context context;

    public AppComponent(Context context) {
        this.context = context;
    }

    /**
     * Building the store calls apiServiceProvider.get, which may in turn build Retrofit. Both
     * locks belong to this object, so the nested synchronized call re-enters without blocking.
     */
    private synchronized SettingsStore settingsStore() {
        if (settingsStore == null) {
            settingsStore = new SettingsStore(apiServiceProvider.get());
        }
        return settingsStore;
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NotificationTypes())
                    .create();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        if (!CommonUtils.getToken().isEmpty()) {
                            request.header("token", CommonUtils.getToken());
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.settingsPrefs.getString("base_url", context.getString(R.string.base_url)))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
