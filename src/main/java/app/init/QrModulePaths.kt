package app.init

internal class QrModulePaths {

    /**
     * Returns the list of dynamically loaded QR module fetcher paths.
     */
    fun getPaths(): List<String> {
        // Each path must route to a KoinModuleProvider, or it is skipped.
        return listOf(
            /*qrbottomSheet*/
            "/CodeScanBottomSheet/QrCodeBottomSheetModuleFetcher",
            /*qrscan*/
            "/CodeBusiness/IxbeToQrCodeKoinModuleFetcher"
        )
    }
}
