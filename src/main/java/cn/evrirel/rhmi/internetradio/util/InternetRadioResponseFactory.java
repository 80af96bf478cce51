/*
 * Builds the data-update responses that the internet radio screens consume, using a fresh
 * ResponseWriter for each response. Every response method follows the same order:
 * begin().beginDataUpdate(), emit the tags, endDataUpdate().end(), then toResponse(). The error
 * overload that takes an exception hands off to the code-and-message overload instead. Category
 * and channel trees are walked through getParent()/getChild() links. changecategory turns the
 * special category ids into readable names. create_mediaControl_init also records the playing item
 * id and play flag in static fields, which later calls or package code can read.
 */
package cn.evrirel.rhmi.internetradio.util;

import cn.evrirel.rhmi.internetradio.InternetRadioApplication;
import cn.evrirel.rhmi.internetradio.api.InternetRadioClient;
import cn.evrirel.rhmi.internetradio.api.gson.Category;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.api.gson.Program;

import de.evrirel.rhmi.client.response.RHMIResponse;
import de.evrirel.rhmi.client.response.ResponseWriter;
import de.evrirel.rhmi.client.util.Hash;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InternetRadioResponseFactory {

    /**
     * Overwritten by every create_mediaControl_init call with a non-zero media status. It holds
     * the program id for PROGRAM songs and the channel id otherwise. It is package-visible static
     * state, so concurrent callers share it.
     */
    static int playingID;
    /**
     * True when the cached song is currently paused, meaning the head unit should start playback;
     * set together with playingID.
     */
    static boolean isNeedToPlay;


    /**
     * With mediastatus 0, only the session tags are written. Otherwise song must have a channel
     * whose parent category is set. The output then gets a categories block listing the
     * grandparent's children and a channels block listing song's display list under the parent
     * category. The session id is sent twice: hashed as sessionId and raw as controlURL.
     */
    public static RHMIResponse create_mediaControl_init(String sessionId, int mediastatus, InternetRadioSongCache song,String searchword) throws IOException {
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();
        mResponsewriter.emitRawTagWithValue("sessionId", Hash.sha1(sessionId));
        mResponsewriter.emitRawTagWithValue("controlURL", sessionId);
        mResponsewriter.emitRawTagWithValue("mediaStatus", String.valueOf(mediastatus));

        // The song and its category tree are only dereferenced past this check, so song may be
        // null when the status is 0.
        if (mediastatus != 0) {
            Category curparent = song.getChannel().getParent();
            List<?> list = song.getDisplayList();

            if (song.getType() == InternetRadioSongCache.PROGRAM) {
                playingID = song.getProgram().getId();
            } else {
                playingID = song.getChannel().getId();
            }

            // isplaying true means playing, so needToPlay is sent as the inverse: a paused song
            // asks the receiver to play.
            isNeedToPlay = !song.isplaying();

            mResponsewriter.emitRawOpeningTag("categories");

            Category grandpa = song.getChannel().getParent().getParent();//当前频道爷爷节点
            // With no grandparent, the categories element is still opened and closed but stays
            // empty.
            if (grandpa != null) {
                // The title names the current parent category, while categoryID and childType
                // describe the grandparent whose children are listed, so the entry shown is one
                // sibling in that list.
                mResponsewriter.emitRawTagWithValue("title", curparent.getName());
                mResponsewriter.emitRawTagWithValue("categoryID", changecategory(grandpa.getId()));
                mResponsewriter.emitRawTagWithValue("childType", grandpa.getItemtype().toLowerCase());
                // At the top of the tree there is no higher title, so the translated app name is
                // used and parentID is left empty.
                if (grandpa.getParent() != null) {
                    mResponsewriter.emitRawTagWithValue("parentTitle", grandpa.getParent().getName());
                    mResponsewriter.emitRawTagWithValue("parentID", changecategory(grandpa.getParent().getId()));
                } else {
                    mResponsewriter.emitRawTagWithValue("parentTitle", InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_APPNAME_internetradio2"));
                    mResponsewriter.emitRawTagWithValue("parentID", "");
                }

                List<Category> catelist = (List<Category>) grandpa.getChild();

                for (int j = 0; j < catelist.size(); j++) {
                    mResponsewriter.emitRawOpeningTag("category");
                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(catelist.get(j).getId()));

                    mResponsewriter.emitRawTagWithValue("name", catelist.get(j).getName());
                    mResponsewriter.emitRawTagWithValue("childType", catelist.get(j).getItemtype());
                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(catelist.get(j).getId()));

                    mResponsewriter.emitRawClosingTag("category");
                }
            }

            mResponsewriter.emitRawClosingTag("categories");

            // The keyword is class-wide static state in InternetRadioSongCache, not a field of
            // this song.
            mResponsewriter.emitRawTagWithValue("keyword", InternetRadioSongCache.getKey());
            mResponsewriter.emitRawTagWithValue("playingID", String.valueOf(playingID));
            mResponsewriter.emitRawTagWithValue("needToPlay", isNeedToPlay ? "true" : "false");

            mResponsewriter.emitRawOpeningTag("channels");

            mResponsewriter.emitRawTagWithValue("title", curparent.getName());
            mResponsewriter.emitRawTagWithValue("categoryID", changecategory(curparent.getId()));
            mResponsewriter.emitRawTagWithValue("childType", curparent.getItemtype().toLowerCase());
            if (curparent.getParent() != null) {
                mResponsewriter.emitRawTagWithValue("parentTitle", curparent.getParent().getName());
                mResponsewriter.emitRawTagWithValue("parentID", changecategory(curparent.getParent().getId()));
            } else {
                mResponsewriter.emitRawTagWithValue("parentTitle", InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_APPNAME_internetradio2"));
                mResponsewriter.emitRawTagWithValue("parentID", "");
            }

            // The parent's item type, compared without case, decides whether the display list is
            // read as sub-categories or as channels. The list's elements must match that type or
            // the casts below fail when elements are read.
            if (curparent.getItemtype().equalsIgnoreCase("category")) {
                List<Category> chlist = (List<Category>) list;

                for (int k = 0; k < chlist.size(); k++) {
                    mResponsewriter.emitRawOpeningTag("category");

                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(k).getId()));
                    mResponsewriter.emitRawTagWithValue("name", chlist.get(k).getName());
                    mResponsewriter.emitRawTagWithValue("childType", chlist.get(k).getItemtype());
                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(k).getId()));

                    mResponsewriter.emitRawClosingTag("category");
                }
            } else {
                List<Channel> chlist = (List<Channel>) list;
                for (int i = 0; i < chlist.size(); i++) {
                    mResponsewriter.emitRawOpeningTag("channel");
                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(i).getId()));
                    mResponsewriter.emitRawTagWithValue("name", chlist.get(i).getName());
                    // getFrequency must not be null. An empty frequency is replaced by the
                    // translated "online" text, so the field is never blank.
                    mResponsewriter.emitRawTagWithValue("frequency", chlist.get(i).getFrequency().isEmpty() ? InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_SHOWTEXT_ONLINE) : chlist.get(i).getFrequency());
                    mResponsewriter.emitRawClosingTag("channel");
                }
            }

            mResponsewriter.emitRawClosingTag("channels");

        }
        // Closes the sections opened at the start; toResponse is only called after end.
        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();

    }


    /**
     * 当Category含有子Category时，返回此Category的信息
     * 当Category含有Channel时，返回此Category的信息
     *
     * @param parentcategory 父Category
     * @param childlist      子节点的list
     * @return 字节点的信息的response
     * @throws IOException 写入错误
     */
    public static RHMIResponse ForChildrenOfCategory(Category parentcategory, List<?> childlist, String searchword) throws IOException {
        // One level of the tree is sent: the header tags describe parentcategory and its parent,
        // then each child is written as a category or channel element. parentcategory's item type
        // decides which, matching the branches in create_mediaControl_init. searchword is only
        // used as the parent title for the id -1 root.
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();

        mResponsewriter.emitRawTagWithValue("title", parentcategory.getName());
        mResponsewriter.emitRawTagWithValue("categoryID", changecategory(parentcategory.getId()));
        mResponsewriter.emitRawTagWithValue("childType", parentcategory.getItemtype().toLowerCase());
        if (parentcategory.getParent() != null) {
            mResponsewriter.emitRawTagWithValue("parentTitle", parentcategory.getParent().getName());
            mResponsewriter.emitRawTagWithValue("parentID", changecategory(parentcategory.getParent().getId()));
        } else {
            // -1 marks the search result list
            if (parentcategory.getId() == -1) {
                mResponsewriter.emitRawTagWithValue("parentTitle", searchword);
            } else {
                mResponsewriter.emitRawTagWithValue("parentTitle", InternetRadioTranslator.getInstance().translateKey("MU_INTERNETRADIO_APPNAME_internetradio2"));
            }
            mResponsewriter.emitRawTagWithValue("parentID", "");
        }

        // For "category" parents, childlist must hold Category objects; for any other item type it
        // must hold Channel objects.
        if (parentcategory.getItemtype().equalsIgnoreCase("category")) {
            List<Category> chlist = (List<Category>) childlist;

            for (int i = 0; i < chlist.size(); i++) {
                mResponsewriter.emitRawOpeningTag("category");

                mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(i).getId()));
                mResponsewriter.emitRawTagWithValue("name", chlist.get(i).getName());
                mResponsewriter.emitRawTagWithValue("childType", chlist.get(i).getItemtype());
                mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(i).getId()));

                mResponsewriter.emitRawClosingTag("category");
            }
        } else {
            List<Channel> chlist = (List<Channel>) childlist;
            for (int i = 0; i < chlist.size(); i++) {
                mResponsewriter.emitRawOpeningTag("channel");

                // Channel ids -998 and -999 mark paging entries, not stations. They get a fixed id
                // of prevpage or nextpage plus a picture instead of a frequency.
                if (chlist.get(i).getId() == -998) {
                    mResponsewriter.emitRawTagWithValue("id", "prevpage");

                    mResponsewriter.emitRawTagWithValue("name", chlist.get(i).getName());
                    mResponsewriter.emitRawTagWithValue("pic", chlist.get(i).getPic());
                } else if (chlist.get(i).getId() == -999) {
                    mResponsewriter.emitRawTagWithValue("id", "nextpage");

                    mResponsewriter.emitRawTagWithValue("name", chlist.get(i).getName());
                    mResponsewriter.emitRawTagWithValue("pic", chlist.get(i).getPic());
                } else {
                    mResponsewriter.emitRawTagWithValue("id", String.valueOf(chlist.get(i).getId()));
                    mResponsewriter.emitRawTagWithValue("name", chlist.get(i).getName());
                    mResponsewriter.emitRawTagWithValue("frequency", chlist.get(i).getFrequency().isEmpty() ? InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_SHOWTEXT_ONLINE) : chlist.get(i).getFrequency());
                }

                mResponsewriter.emitRawClosingTag("channel");
            }
        }

        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * The three MediaUtils category ids are switch labels, so they are distinct compile-time
     * constants and map to "search", "favorite" and "listened". Any other id becomes its decimal
     * string, for example 42 becomes "42".
     */
    private static String changecategory(int id) {
        String categoryid;
        switch (id) {
            case MediaUtils.RITCInternetRadioSearchCategoryId:
                categoryid = "search";
                break;
            case MediaUtils.RITCInternetRadioFavoriteCategoryId:
                categoryid = "favorite";
                break;
            case MediaUtils.RITCInternetRadioListenedCategoryId:
                categoryid = "listened";
                break;

            default:
                categoryid = String.valueOf(id);
        }
        return categoryid;
    }

    private static String null2Empty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Sends a single directlyShowPlayer flag, "true" or "false".
     */
    public static RHMIResponse isDirectlyShowPlayer(boolean isnotnull) throws IOException {
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();
        mResponsewriter.emitRawTagWithValue("directlyShowPlayer", isnotnull ? "true" : "false");
        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * The session result string is passed through unchanged.
     */
    public static RHMIResponse openSessionResult(String sessionresult) throws IOException {
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();
        mResponsewriter.emitRawTagWithValue("openSessionResult", sessionresult);
        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * categoryid must be a decimal integer string. Integer.parseInt throws NumberFormatException
     * otherwise, so an already-mapped name such as "favorite" cannot be passed back in. An empty
     * freq shows the translated "online" text.
     */
    public static RHMIResponse withKombiChannel(String albumPic, String channelName, String freq, String progamname, boolean isfavorite, boolean hasNextprogram, boolean hasPreprogram, boolean isPlayback, boolean isPlaybackable, String categoryid) throws IOException {
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();
        mResponsewriter.emitRawTagWithValue("channelName", channelName);
        mResponsewriter.emitRawTagWithValue("freq", freq.isEmpty() ? InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_SHOWTEXT_ONLINE) : freq);
        mResponsewriter.emitRawTagWithValue("programme", progamname);
        mResponsewriter.emitRawTagWithValue("isFavorite", isfavorite ? "true" : "false");
        mResponsewriter.emitRawTagWithValue("isPlaybackable", isPlaybackable ? "true" : "false");
        mResponsewriter.emitRawTagWithValue("isPlayback", isPlayback ? "true" : "false");
        mResponsewriter.emitRawTagWithValue("parentCategoryID", changecategory(Integer.parseInt(categoryid)));
        mResponsewriter.emitRawTagWithValue("albumPic", albumPic);
        mResponsewriter.emitRawTagWithValue("hasPrevItem", hasPreprogram ? "true" : "false");
        mResponsewriter.emitRawTagWithValue("hasNextItem", hasNextprogram ? "true" : "false");
        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * Each program's start and end are worked out from its HH:mm broadcast time plus its duration
     * in seconds. For example, "08:30" with 3600 gives the time "08:30-09:30". The current clock
     * time is reduced to HH:mm the same way, so all three values fall on the same base day and can
     * be compared as millisecond values.
     */
    public static RHMIResponse withPrograms(List<Program> proList, InternetRadioSongCache song) throws IOException {
        ResponseWriter mResponsewriter = new ResponseWriter();
        mResponsewriter.begin().beginDataUpdate();

        Date begindate = new Date();
        Date enddate = new Date();
        SimpleDateFormat mformat = new SimpleDateFormat("HH:mm");

        Calendar calendar = Calendar.getInstance();
        mResponsewriter.emitRawTagWithValue("channelName", song.getChannel().getName());
        // song.getChannel() is dereferenced before the loop, so it must be set even when proList
        // is empty.
        for (int i = 0; i < proList.size(); i++) {
            Program mproram = proList.get(i);
            mResponsewriter.emitRawOpeningTag("programme");
            try {
                // If parsing fails, the stack trace is printed and begindate/enddate keep the
                // previous program's values, or the creation time for the first program.
                begindate = mformat.parse(mproram.getBroadcasttime());//开始时间
                calendar.setTime(begindate);
                // A program that crosses midnight ends on the next base day. For example, "23:30"
                // plus 3600 seconds gives an end of 00:30 the following day.
                calendar.add(Calendar.SECOND, mproram.getDuration());
                enddate = calendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Written inside the programme element. If several programs are marked played, each
            // one emits its own index.
            if (mproram.isPlayed()) {
                mResponsewriter.emitRawTagWithValue("initialCursorIndex", String.valueOf(i));
            }


            Date date = new Date(System.currentTimeMillis());
            long curtime = 0;
            try {
                // Formatting and re-parsing drops the date and seconds, leaving only the current
                // hour and minute on the base day used by the broadcast times.
                curtime = mformat.parse(mformat.format(date)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both bounds are strict. With a start of 08:30 and a current time of 08:30, curtime
            // equals the start and the program is not live.
            boolean isLiving = (curtime > begindate.getTime() && curtime < enddate.getTime()) ? true : false;
            // In live mode the live program counts as playing. Otherwise the program is playing
            // only if its id equals song's program id, which needs song.getProgram() to be
            // non-null.
            boolean isPlaying = InternetRadioApplication.MEDIA_STATUS_LIVING == InternetRadioApplication.mediaStatus ? isLiving :
                    (mproram.getId() == song.getProgram().getId()) ? true : false;
            mResponsewriter.emitRawTagWithValue("id", String.valueOf(mproram.getId()));
            mResponsewriter.emitRawTagWithValue("name", mproram.getName());
            mResponsewriter.emitRawTagWithValue("time", mformat.format(begindate) + "-" + mformat.format(enddate));
            mResponsewriter.emitRawTagWithValue("playbackable", mproram.isPlayed() ? "true" : "false");
            // The four combinations of live and playing each choose one icon path.
            if (isLiving && isPlaying) {
                mResponsewriter.emitRawTagWithValue("icon", "pic/program_playingLive.png");
            } else if (isLiving && !isPlaying) {
                mResponsewriter.emitRawTagWithValue("icon", "pic/program_live.png");
            } else if (!isLiving && isPlaying) {
                mResponsewriter.emitRawTagWithValue("icon", "pic/program_playing.png");
            } else {
                mResponsewriter.emitRawTagWithValue("icon", "pic/program_empty.png");
            }
            mResponsewriter.emitRawClosingTag("programme");
        }

        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * Wraps the code and message in an error element flagged with isError "1".
     */
    public static RHMIResponse create_error_response(int code, String message) throws IOException {

        ResponseWriter mResponsewriter = new ResponseWriter();
        // write to response
        mResponsewriter.begin().beginDataUpdate();

        mResponsewriter.emitRawOpeningTag("error");
        mResponsewriter.emitRawTagWithValue("isError", "1");

        mResponsewriter.emitRawTagWithValue("code", String.valueOf(code));
        mResponsewriter.emitRawTagWithValue("message", message);

        mResponsewriter.emitRawClosingTag("error");

        mResponsewriter.endDataUpdate().end();
        return mResponsewriter.toResponse();
    }

    /**
     * Checks run in order and the first match wins: no network gives 1, timeout 2, streaming 3, no
     * channel 5, and anything else 4. Each message is a translated string.
     */
    public static RHMIResponse create_error_response(InternetRadioClient.InternetRadioException e) throws IOException {

        if (InternetRadioClient.InternetRadioNoNetworkException.class.isInstance(e)) {
            return create_error_response(1, InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_CONNECTION_NOT_AVAILABLE));
        } else if (InternetRadioClient.InternetRadioTimeoutException.class.isInstance(e)) {
            return create_error_response(2, InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_CONNECTION_TIME_OUT));
        } else if (InternetRadioClient.InternetRadioStreamingErrorException.class.isInstance(e)) {
            return create_error_response(3, InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_STREAMING_ERROR));
        } else if (InternetRadioClient.InternetRadioNochannelException.class.isInstance(e)) {
            return create_error_response(5, InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_ERROR_nochannel_error));
        } else {
            return create_error_response(4, InternetRadioTranslator.getInstance().translateKey(InternetRadioTranslator.STRING_KEY_CONNECTION_UNKOWN_ERROR));
        }
    }

}
