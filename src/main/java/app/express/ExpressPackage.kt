package app.express

/**
 * The parcel query's answer: for each parcel item, the carriers' logistics and their delivery
 * estimates (read by ExpressFaHelper and ExpressInfoHandler), and the parcel's company, number,
 * status text, data source and trace (shown by ExpressCodeResultFragment).
 */
class ExpressPackage {

    val item: List<ExpressItem> = emptyList()

    class ExpressItem {
        val cloudLogistics: List<CloudLogistics> = emptyList()
        val company: String? = null
        val number: String? = null
        val status: String? = null
        val source: String? = null
        val details: List<Detail> = emptyList()
    }

    class Detail {
        val time: String? = null
        val context: String? = null
    }

    class CloudLogistics {
        val estimateInfo: List<EstimateInfo> = emptyList()
    }

    class EstimateInfo {
        val expresses: List<String> = emptyList()
    }
}
