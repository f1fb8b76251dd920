// Stand-in for music recognition's cloud request (the card service that recognises the song that
// plays and answers its song cards). No file of the tree names that request (address, body), and
// this machine plays no music, so it answers no cards (an empty FaResponse).
package com.huawei.hag.abilitykit.proguard

import javax.inject.Inject

class MusicRecognitionFaCardRequest @Inject constructor() {
    suspend fun requestFaCard(): FaResponse = FaResponse()
}
