/*
 * Repository extension forwarding a report body to reportService.addReport and returning its
 * result.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.video.ReportAdd

suspend fun NetworkRepository.reportVideoCall(body: ReportAdd) = reportService.addReport(body)
