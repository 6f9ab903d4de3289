/*
 * Sends the chat API calls: listing chat rooms, paging messages, creating a room and uploading an
 * attachment. Each method builds an AndroidNetworking request with a Bearer token read from
 * AuthStore through the given Context. It runs the request asynchronously, parses the body into a
 * model via a TypeToken, and passes the result to a static ResponseHandler method instead of
 * returning it. Failures go to ResponseHandler.getInstance().onError. One lazily created instance
 * is shared through getInstance.
 */
package bd.com.evaly.evalylib.services;

import android.content.Context;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.events.FileUploadingEvent;
import bd.com.evaly.evalylib.models.chat.chatpage.Attachment;
import bd.com.evaly.evalylib.models.chat.chatpage.MessagePage;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatRoom;
import bd.com.evaly.evalylib.models.chat.chatrooms.ChatlistPage;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChatRepository {


    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static ChatRepository chatRepository;

    private ChatRepository() { }

    public static ChatRepository getInstance() {
        if (chatRepository == null) {
            chatRepository = new ChatRepository();
        }
        return chatRepository;
    }

    /**
     * query may be null, in which case no search parameter is sent; page is always sent as text.
     * The query is handed on with the parsed page, so the handler can tell which search the page
     * answers.
     */
    public void getChatRooms(Context context, String query, int page) {
        
        // The builder is held in a variable so the optional parameter can be added before the
        // chain continues. The token is read on every call, so a refreshed token is picked up.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(ApiEndpoint.GET_CHAT_ROOMS)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token());
        
        if (query != null)
            builder.addQueryParameter(ApiEndpoint.KEY_QUERY, query);

        // The three non-upload requests share the tag "test", so the library's tag-based
        // cancellation would stop them together.
        builder.addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ChatlistPage>() {},
                        new OkHttpResponseAndParsedRequestListener<ChatlistPage>() {
                            @Override
                            public void onResponse(Response okHttpResponse, ChatlistPage response) {
                                ResponseHandler.onChatlistPageLoaded(okHttpResponse, response, query);
                            }

                            @Override
                            public void onError(ANError anError) {
                                ResponseHandler.getInstance().onError(anError);
                            }
                        });
        
    }

    /**
     * chatRoomSlug is sent as chat_room__slug and page as its decimal text, e.g. page 2 → "2".
     */
    public void getMessages(Context context, String chatRoomSlug, int page) {
        AndroidNetworking.get(ApiEndpoint.GET_MESSAGES)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addQueryParameter(ApiEndpoint.KEY_CHAT_ROOM_SLUG, chatRoomSlug)
                .addQueryParameter(ApiEndpoint.KEY_PAGE, String.valueOf(page))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<MessagePage>() {},
                        new OkHttpResponseAndParsedRequestListener<MessagePage>() {
                            @Override
                            public void onResponse(Response okHttpResponse, MessagePage response) {
                                ResponseHandler.onMessagePageLoaded(okHttpResponse, response);
                            }

                            @Override
                            public void onError(ANError anError) {
                                ResponseHandler.getInstance().onError(anError);
                            }
                        });
    }

    /**
     * The room name is built as user1 + " & " + user2, e.g. "u1" and "u2" give "u1 & u2", so
     * swapping the arguments yields a different name. The ChatRoom is sent as a JSON body, and the
     * server's ChatRoom comes back parsed.
     */
    public void createChatRoom(Context context, String user1, String user2) {
        AndroidNetworking.post(ApiEndpoint.CREATE_CHATROOM)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addApplicationJsonBody(new ChatRoom(user1 + " & " + user2, user1, user2))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<ChatRoom>() {
                        },
                        new OkHttpResponseAndParsedRequestListener<ChatRoom>() {
                            @Override
                            public void onResponse(Response okHttpResponse, ChatRoom response) {
                                ResponseHandler.onChatRoomCreated(okHttpResponse, response);
                            }

                            @Override
                            public void onError(ANError anError) {
                                ResponseHandler.getInstance().onError(anError);
                            }
                        });
    }

    /**
     * Uploads file as the multipart part attached_file at high priority, ranking it above the
     * low-priority chat requests.
     */
    public void uploadAttachment(Context context, File file) {
        AndroidNetworking.upload(ApiEndpoint.UPLOAD_ATTACHMENT)
                .addHeaders(ApiEndpoint.HEADER_AUTHORIZATION, "Bearer " + AuthStore.getAuth(context).getAccess_token())
                .addMultipartFile(ApiEndpoint.KEY_ATTACHED_FILE, file)
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        EventBus.getDefault().post(new FileUploadingEvent(bytesUploaded, totalBytes));
                    }
                })
                .getAsOkHttpResponseAndParsed(new TypeToken<Attachment>() {},
                        new OkHttpResponseAndParsedRequestListener<Attachment>() {
                            @Override
                            public void onResponse(Response okHttpResponse, Attachment response) {
                                ResponseHandler.onAttachmentUploaded(okHttpResponse, response);
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On failure the upload-specific handler runs first, then the
                                // shared error handler, so both see the same ANError.
                                ResponseHandler.onImageUploadFailed(anError);
                                ResponseHandler.getInstance().onError(anError);
                            }
                        });
    }

}
