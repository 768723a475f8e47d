/* Stand-in for Amazon's in-app purchasing SDK, which no registry serves: the store is never reached, so no purchase is paid. */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
	private final GetUserIdResponse$GetUserIdRequestStatus status;
	private final String userId;

	GetUserIdResponse(String requestId, GetUserIdResponse$GetUserIdRequestStatus status, String userId) {
		this.status = status;
		this.userId = userId;
	}

	public GetUserIdResponse$GetUserIdRequestStatus getUserIdRequestStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}
}
