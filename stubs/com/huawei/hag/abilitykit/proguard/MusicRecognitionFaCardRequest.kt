// Stand-in for music recognition's cloud request (the card service that recognises the song that
// plays and answers its song cards). No file of the tree names that request (address, body), and
// this machine has no song recogniser: the songs that the service recognises are the server's
// table, the JSON file that the system property cloud.music.cards names ({"results": [...]}, the
// cards as the float window's start gives them). It answers them while the device plays music;
// with nothing playing, or no table, it answers no cards (an empty FaResponse).
package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.media.AudioManager
import com.google.gson.Gson
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import javax.inject.Inject

class MusicRecognitionFaCardRequest @Inject constructor() {
    suspend fun requestFaCard(): FaResponse {
        val table = System.getProperty("cloud.music.cards") ?: return FaResponse()
        val audio = BaseAppUtil.getContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audio?.isMusicActive != true) {
            return FaResponse()
        }
        return FaResponse(Gson().fromJson(File(table).readText(), MusicRecognitionCardResult::class.java))
    }
}
