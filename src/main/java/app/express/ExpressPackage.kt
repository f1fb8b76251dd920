package app.express

/**
 * The parcel query's answer: for each parcel item, the carriers' logistics and their delivery
 * estimates (read by ExpressFaHelper and ExpressInfoHandler).
 */
class ExpressPackage {

    val item: List<ExpressItem> = emptyList()

    class ExpressItem {
        val cloudLogistics: List<CloudLogistics> = emptyList()
    }

    class CloudLogistics {
        val estimateInfo: List<EstimateInfo> = emptyList()
    }

    class EstimateInfo {
        val expresses: List<String> = emptyList()
    }
}
