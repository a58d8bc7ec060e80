/*
 * Wraps order requests to the repository inherited from BaseViewModel in cold flows. Each flow
 * emits Loading and then the request's result. The request runs again every time the flow is
 * collected, not when the method is called.
 */
package com.melvadex.syrotro.biz.pay

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.OrderListData
import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OrderViewModel : BaseViewModel() {

	fun comfirmReceipt(orderNo: String): Flow<NetworkResult<Any?>> {
		return flow {
			emit(NetworkResult.Loading)
			emit(repository.comfirmReceipt(orderNo));
		}
	}

	fun createOrder(request: CreateOrderRequest): Flow<NetworkResult<CreateOrderResponse>>{
		return flow {
			emit(NetworkResult.Loading)
			emit(repository.createOrder(request))
		}
	}

	fun getOrderList(
		pageNo: Int,
		pageSize: Int,
		productName: String,
		orderStatus: Array<Int?> = emptyArray()): Flow<NetworkResult<OrderListData>> {
		return flow {
			emit(NetworkResult.Loading)
			// When no filter is given, orderStatus is an empty array and is passed to the
			// repository as it is.
			emit(repository.getOrderList(pageNo, pageSize, productName, orderStatus))
		}
	}

	fun queryOrder(orderNo: String): Flow<NetworkResult<OrderDetail>> {
		return flow {
			emit(NetworkResult.Loading)
			emit(repository.queryOrder(orderNo))
		}
	}

}
