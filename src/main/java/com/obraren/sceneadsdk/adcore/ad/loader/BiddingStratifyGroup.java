/*
 * Runs one ad placement's group of bidding loaders alongside a sub group, picks the best-priced
 * result and tells each bidder whether it won or lost. load() starts the sub group and every
 * chained loader, then posts one overall timeout on mainHandler. Each loader result reaches
 * handleLoaderResult, through onLoadFailed, onLoadFailedDirect or handleProcessedLoader. Sub group
 * events reach update(), and applyGroupState stores the sub group's pick. Both routes end in
 * scheduleDispatch, which runs dispatchBestLoader on the UI thread. That method compares the best
 * own loader with the sub group's loader and an optional eCPM floor, reorders the chain and
 * notifies the listener. An S2S winner that still has no ad is loaded after it wins, under a
 * second timeout.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Observable;
import java.util.Observer;

public abstract class BiddingStratifyGroup extends AdLoaderStratifyGroup2 implements Observer {
	/**
	 * Every timeout is posted here. Any removeCallbacksAndMessages(null) call cancels all pending
	 * timeouts at once, both the overall one and the post-win ones.
	 */
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The sub group passed to applyGroupState; null means the sub group reported no state object.
	 */
	protected ChainedAdLoader groupState;
	/**
	 * Set by the overall timeout. After that, handleLoaderResult drops ordinary late results.
	 */
	protected boolean started;
	protected AdLoader currentLoader;
	protected boolean emptyGroup;
	/**
	 * Becomes true once the sub group has reported, or at once when there is no sub group. Until
	 * then dispatchBestLoader lets an own loader finish early only if it beats the sub group's
	 * current selection.
	 */
	protected boolean loadRequested;
	/**
	 * Once true, a later dispatch only checks whether the sub group's loader was displaced.
	 */
	protected boolean loadFinished;
	/**
	 * Set by either post-win timeout. It lets dispatch run regardless of progress, and makes
	 * handleLoaderResult ignore a late result from biddingTimeoutLoader.
	 */
	protected boolean forceLoaded;
	/**
	 * Set only by resetAndRetry. The next dispatch then skips candidate selection, and tryFinish
	 * may proceed while an S2S win is pending.
	 */
	private boolean skipLoaderSelection;
	/**
	 * Makes finalizeBidding report wins and losses at most once.
	 */
	private boolean ecpmReported = false;
	protected ChainedAdLoader subGroup;
	/**
	 * The S2S winner that dispatch started loading after it won.
	 */
	private AdLoader biddingTimeoutLoader;
	/**
	 * An S2S loader that lost to the sub group's loader but met the floor and was told it won.
	 * While it is set, handleLoaderResult drops every other result.
	 */
	private AdLoader pendingWinLoader;
	/**
	 * True when the chosen own loader is an S2S bidder that may still need to load its ad.
	 */
	private boolean s2sWinPending;

	public BiddingStratifyGroup(AdLoaderParams params) {
		super(params);
	}

	/**
	 * Removes the loader that timed out from the chain, clears the finish flags and dispatches
	 * again. Selection is skipped, so dispatch takes the no-winner path and falls back on the sub
	 * group's loader or reports failure.
	 */
	private void resetAndRetry(AdLoader biddingTimeoutLoader) {
		if (biddingTimeoutLoader != null) {
			removeLoader(biddingTimeoutLoader);
		}
		loadFinished = false;
		hasSwitchedLoader = false;
		skipLoaderSelection = true;
		scheduleDispatch();
	}

	/**
	 * Stores the sub group's outcome. The sub group's createLoader result becomes currentLoader,
	 * and emptyGroup records whether that result is null. Dispatch runs now only if every own
	 * loader has already processed; otherwise it waits for handleLoaderResult.
	 */
	private void applyGroupState(ChainedAdLoader loaderStratifyGroup) {
		groupState = loaderStratifyGroup;
		loadRequested = true;
		if (groupState == null) {
			emptyGroup = true;
		} else {
			currentLoader = loaderStratifyGroup.createLoader();
			emptyGroup = currentLoader == null;
		}
		if (isAllProcessed()) {
			scheduleDispatch();
		} else {
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		}
	}

	/**
	 * Runs on the UI thread when neither this group nor the sub group produced a loader.
	 */
	private void notifyAdFailed() {
		if (adWorker != null) adWorker.appendDebugInfo(StringDecoder.decode(""));
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		if (adListener != null) {
			adListener.onAdFailed(StringDecoder.decode(""));
		}
	}

	/**
	 * Returns true only if every chained loader has a result, none succeeded, and no S2S bidder
	 * holds a price. An empty chain also returns true.
	 */
	private boolean allLoadersFailed() {
		AdLoader loader = firstLoader;
		while (loader != null) {
			if (loader.isBiddingMode() && loader.isBiddingModeS2s() && loader.isBiddingStatusS2sGetPriceSuccess()) {
				return false;
			}
			if (!loader.mHasLoadResult) {
				return false;
			}
			if (loader.loadSucceed) {
				return false;
			}
			loader = loader.getNextLoader();
		}
		return true;
	}

	// Picks the best bidding result, compares it with the current loader and the sub group, and reports the outcome.
	private void dispatchBestLoader() {
		boolean flag = false;
		AdLoader updateLoader = null;
		// When already finished, this re-check compares the group's pick with currentLoader. If
		// they differ, reportLoaderFailure is called on currentLoader's parent group, and its
		// worker is told that the group finished.
		if (loadFinished) {
			if (currentLoader != null) {
				AdLoader newLoader = createLoader();
				if (newLoader == null || newLoader != currentLoader) {
					if (currentLoader.getParentAdLoaderStratifyGroup() != null) {
						currentLoader.getParentAdLoaderStratifyGroup().reportLoaderFailure(adUnitId, currentLoader);
						if (currentLoader.getTargetWorker() != null) {
							currentLoader.getTargetWorker().onGroupLoadFinished(adUnitId);
						}
					}
				}
			}
			return;
		}
		// Proceeds only after the overall timeout, a post-win timeout, or once every own loader
		// has processed. Otherwise it just logs and returns.
		if (started || forceLoaded || isAllProcessed()) {
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
			AdLoader newLoader = skipLoaderSelection ? null : findBestLoaderCandidate();
			if (newLoader == null) {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
			} else {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + newLoader.getPositionId() + StringDecoder.decode("") + newLoader.getEcpmByProperty());
			}
			double newEcpm;
			// The sub group is still running, so the own winner must beat its candidate or current
			// loader by getEcpm. Example: new 5.0 against candidate 4.0 sets flag. New 3.0 against
			// an unloaded candidate at 4.0, with the last loader at 2.5, sets flag and makes
			// updateLoader the last loader. New 3.0 against a loaded candidate at 4.0 leaves flag
			// false.
			if (!loadRequested) {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
				if (newLoader != null && subGroup != null) {
					ChainedAdLoader.LoaderSelection selection = subGroup.getSelectionState();
					updateLoader = selection.candidateLoader;
					AdLoader lastLoader = selection.currentLoader;
					newEcpm = newLoader.getEcpm();
					if (updateLoader != null) {
						double oldEcpm = updateLoader.getEcpm();
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + updateLoader.getPositionId() + StringDecoder.decode("") + oldEcpm);
						if (newEcpm >= oldEcpm) {
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
							flag = true;
						} else if (!updateLoader.loadSucceed) {
							if (lastLoader == null) {
								LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
								flag = true;
								updateLoader = null;
							} else {
								double lastEcpm = lastLoader.getEcpm();
								LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + lastLoader.getPositionId() + StringDecoder.decode("") + lastEcpm);
								if (newEcpm >= lastEcpm) {
									LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
									flag = true;
									updateLoader = lastLoader;
								} else {
									updateLoader = null;
								}
							}
						}
					} else if (lastLoader != null) {
						double lastEcpm = lastLoader.getEcpm();
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + lastLoader.getPositionId() + StringDecoder.decode("") + lastEcpm);
						if (newEcpm >= lastEcpm) {
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
							flag = true;
							updateLoader = lastLoader;
						}
					}
				}
				// With no early win, the method returns and waits for a sub group event to
				// dispatch again.
				if (!flag) {
					return;
				}
			}
			if (newLoader != null) {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
				// Without a floor the result is always allowed. With a floor it is allowed only
				// when the winner reaches the floor.
				boolean allowContinue = !adWorker.hasEcpmFloor();
				Double ecpmFloor = adWorker.getEcpmFloor();
				if (adWorker.hasEcpmFloor()) {
					// Example: floor 10 and winner 8. Every bidder from the winner onward is told
					// it lost: S2S bidders always, others only if they loaded. The chain is then
					// released and currentLoader is moved to the head.
					boolean forceSwitch = ecpmFloor != null && newLoader.getEcpmByProperty() < ecpmFloor;
					if (forceSwitch) {
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + newLoader.positionId + StringDecoder.decode("") + adWorker.getEcpmFloor() + StringDecoder.decode(""), isStarted);
						AdLoader oldLoader = newLoader;
						while (oldLoader != null) {
							if (oldLoader.isBiddingMode()) {
								if (oldLoader.isBiddingModeS2s()) {
									oldLoader.biddingECPMLoss(newLoader);
								} else if (oldLoader.mHasLoadResult && oldLoader.loadSucceed) {
									oldLoader.biddingECPMLoss(newLoader);
								}
							}
							oldLoader = oldLoader.getNextLoader();
						}
						releaseLoaders(false);
						hasSwitchedLoader = true;
						s2sWinPending = false;
						if (currentLoader != null) {
							AdLoaderStratifyGroup2 parent = currentLoader.getParentAdLoaderStratifyGroup();
							if (parent != null) {
								parent.detachLoader(currentLoader, false);
							}
							prependLoader(currentLoader);
						}
					} else {
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adWorker.getEcpmFloor(), isStarted);
						allowContinue = true;
					}
				}
				if (allowContinue) {
					// Reaching here without flag means loadRequested is already true. So this
					// branch runs when the sub group finished with a loader, and the two are
					// compared by getEcpmByProperty.
					if (!flag && (!loadRequested || !emptyGroup)) {
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + newLoader.getEcpmByProperty() + StringDecoder.decode("") + currentLoader.getEcpmByProperty(), isStarted);
						if (newLoader.getEcpmByProperty() >= currentLoader.getEcpmByProperty()) {
							AdLoader targetLoader;
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
							targetLoader = findBestOtherLoader(newLoader);
							// The price reported to the winner is the next-best own loader if it
							// is strictly above currentLoader, otherwise currentLoader. Example:
							// winner 9, current 6, next own 7 gives 7; next own 5 gives current.
							AdLoader win = targetLoader == null || !(targetLoader.getEcpmByProperty() > currentLoader.getEcpmByProperty()) ? currentLoader : targetLoader;
							newLoader.biddingECPMWin(win);
							if (newLoader.isBiddingMode() && newLoader.isBiddingModeS2s()) {
								s2sWinPending = true;
							}
							prependLoader(newLoader);
						} else {
							// The sub group's loader wins here. The own loader is still told it
							// won (with no reference) if it meets the floor. An unloaded S2S
							// bidder is then loaded under onLoaderTimeout, and a loaded non-S2S
							// loader is handed to reportLoaderFailure and notifyAdWorker.
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
							hasSwitchedLoader = true;
							if (adWorker.hasEcpmFloor()
									&& adWorker.getEcpmFloor() != null
									&& newLoader.getEcpm() >= adWorker.getEcpmFloor()) {
								LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adWorker.getEcpmFloor(), isStarted);
								detachLoader(newLoader, false);
								newLoader.biddingECPMWin(null);
								if (newLoader.isBiddingModeS2s()) {
									if (!newLoader.loadSucceed) {
										loadFinished = true;
										AdLoader triggeredLoader = newLoader;
										pendingWinLoader = triggeredLoader;
										mainHandler.postDelayed(() -> onLoaderTimeout(triggeredLoader), loadTimeout);
										((BiddingAdLoader) newLoader).startBiddingLoad();
									}
								} else if (newLoader.loadSucceed) {
									LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
									reportLoaderFailure(adUnitId, newLoader);
									notifyAdWorker(newLoader);
								}
							}
							if (currentLoader != null) {
								AdLoaderStratifyGroup2 parent = currentLoader.getParentAdLoaderStratifyGroup();
								if (parent != null) {
									parent.detachLoader(currentLoader, false);
								}
							}
							prependLoader(currentLoader);
						}
					} else {
						if (flag) {
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
						}
						if (loadRequested && emptyGroup) {
							LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
						}
						AdLoader targetLoader;
						targetLoader = findBestOtherLoader(newLoader);
						// The reference price is updateLoader (only if it has a result) or the
						// next-best own loader, whichever is higher; a tie goes to the own loader.
						// Example: updateLoader 6 against own 5 gives updateLoader; against own 6
						// gives the own loader.
						AdLoader win = updateLoader != null && updateLoader.mHasLoadResult
								? targetLoader != null && !(updateLoader.getEcpmByProperty() > targetLoader.getEcpmByProperty()) ? targetLoader : updateLoader
								: targetLoader;
						newLoader.biddingECPMWin(win);
						if (newLoader.isBiddingMode() && newLoader.isBiddingModeS2s()) {
							s2sWinPending = true;
						}
						prependLoader(newLoader);
					}
				}
			} else {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
				// With no own winner and no sub group loader, createLoader after
				// switchToBetterLoader(null) decides between the loaded and the failed notice.
				if (emptyGroup) {
					switchToBetterLoader(null);
					if (createLoader() != null) {
						LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
						ThreadUtils.runInUIThread(this::notifyAdLoadedOnUi);
					} else {
						LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + groupId, isStarted);
						LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
						ThreadUtils.runInUIThread(this::notifyAdFailed);
					}
					tryFinish();
					loadFinished = true;
					if (adWorker != null) adWorker.onGroupLoadFinished(adUnitId);
					return;
				}
				// With no own winner, the sub group's loader becomes the head of the chain.
				LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + groupId, isStarted);
				hasSwitchedLoader = true;
				if (currentLoader != null) {
					AdLoaderStratifyGroup2 parent = currentLoader.getParentAdLoaderStratifyGroup();
					if (parent != null) {
						parent.detachLoader(currentLoader, false);
					}
				}
				prependLoader(currentLoader);
			}
			finalizeBidding();
			// An S2S winner without an ad is loaded now, and the method returns without notifying.
			// Its result comes back through handleLoaderResult, or onPendingBiddingTimeout retries
			// after loadTimeout.
			if (s2sWinPending) {
				AdLoader winner = getWinnerConsideringS2s();
				if (winner instanceof BiddingAdLoader && winner.isBiddingMode() && winner.isBiddingModeS2s()) {
					if (!winner.loadSucceed) {
						biddingTimeoutLoader = winner;
						loadFinished = true;
						mainHandler.postDelayed(this::onPendingBiddingTimeout, loadTimeout);
						((BiddingAdLoader) biddingTimeoutLoader).startBiddingLoad();
						return;
					}
				}
			}
			// Whatever createLoader now returns is the delivered loader. Bidding or multilevel
			// loaders first go through the subclass's applyBiddingResult together with
			// currentLoader.
			AdLoader finalLoader = createLoader();
			if (finalLoader != null && (finalLoader.isBiddingMode() || finalLoader.isMultilevelMode())) {
				applyBiddingResult(finalLoader, currentLoader);
			}
			tryFinish();
			switchToBetterLoader(finalLoader);
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			ThreadUtils.runInUIThread(this::notifyLoadedWithReport);
			loadFinished = true;
			if (adWorker != null) adWorker.onGroupLoadFinished(adUnitId);
			return;
		}
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
	}

	/**
	 * The overall timeout posted by load(). hasSwitchedLoader is set only when a candidate exists,
	 * so createLoader keeps returning null otherwise.
	 */
	private void onTimeoutTriggered() {
		started = true;
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		hasSwitchedLoader = hasCandidate();
		scheduleDispatch();
	}

	/**
	 * Fires loadTimeout after an S2S winner began loading from dispatch. The dispatch it triggers
	 * runs even if loaders are still pending, because forceLoaded is set.
	 */
	private void onPendingBiddingTimeout() {
		forceLoaded = true;
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		resetAndRetry(biddingTimeoutLoader);
	}

	/**
	 * Used when biddingTimeoutLoader loads successfully. It appends the chosen loader's details to
	 * the worker's debug info, then calls onAdLoaded.
	 */
	private void reportLoadedAndNotify() {
		if (adWorker != null) {
			AdLoader load = createLoader();
			if (load != null) {
				adWorker.appendDebugInfo(StringDecoder.decode("") + load.getSource().getSourceType());
				adWorker.appendDebugInfo(StringDecoder.decode("") + load.getPriorityS());
				adWorker.appendDebugInfo(StringDecoder.decode("") + load.getWeightL());
				adWorker.appendDebugInfo(StringDecoder.decode("") + adWorker.getReportInfo());
				adWorker.appendDebugInfo(StringDecoder.decode("") + load.getPositionId());
			}
		}
		if (adListener != null) {
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			adListener.onAdLoaded();
		}
	}

	/**
	 * Reports a loss to every other bidder in the chain (S2S always, others only if loaded), then
	 * cuts the chain down to the winner. An empty chain or no winner leaves ecpmReported false, so
	 * a later call can retry.
	 */
	private void finalizeBidding() {
		if (ecpmReported) {
			return;
		}
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
		if (firstLoader == null) {
			return;
		}
		AdLoader winner = getWinnerConsideringS2s();
		if (winner == null) {
			return;
		}
		AdLoader node = firstLoader;
		while (node != null) {
			if (node != winner && node.isBiddingMode()) {
				if (node.isBiddingModeS2s()) {
					node.biddingECPMLoss(winner);
				} else if (node.mHasLoadResult && node.loadSucceed) {
					node.biddingECPMLoss(winner);
				}
			}
			node = node.getNextLoader();
		}
		releaseLoaders(false);
		prependLoader(winner);
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""));
		ecpmReported = true;
	}

	/**
	 * Timeout for pendingWinLoader. It removes that loader from the chain and dispatches again.
	 */
	private void onLoaderTimeout(AdLoader triggeredLoader) {
		forceLoaded = true;
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		resetAndRetry(triggeredLoader);

	}

	// Highest priced loader other than the excluded one; an S2S bidder with a price is returned at once.
	private AdLoader findBestOtherLoader(AdLoader exclude) {
		AdLoader node = firstLoader;
		if (node == null) {
			return null;
		}
		AdLoader target = null;
		while (node != null) {
			if (node != exclude) {
				if (node.isBiddingMode() && node.isBiddingModeS2s()) {
					// When nothing has been kept yet, the first priced S2S bidder is returned even
					// if a later loader is priced higher.
					if (target == null && node.curADSourceEcpmPrice != null) {
						return node;
					}
					// target is non-null whenever this comparison runs, because a priced node with
					// a null target has already returned.
					if (node.curADSourceEcpmPrice != null && node.curADSourceEcpmPrice > target.curADSourceEcpmPrice) {
						return node;
					}
				}
				if (node.mHasLoadResult && node.loadSucceed) {
					// && binds before ||, so the first loaded, priced node is taken and later ones
					// only replace it with a strictly higher price.
					if (target == null && node.curADSourceEcpmPrice != null || (node.curADSourceEcpmPrice != null && node.curADSourceEcpmPrice > target.curADSourceEcpmPrice)) {
						target = node;
					}
				}
			}
			node = node.getNextLoader();
		}
		return target;
	}

	/**
	 * Returns the highest curADSourceEcpmPrice among loaders that pass isLoaderSucceed. Unpriced
	 * nodes are skipped and ties keep the earlier node. Example: prices 3, 5, 5 pick the first 5.
	 */
	private AdLoader findBestLoaderCandidate() {
		AdLoader node = firstLoader;
		if (node == null) {
			return null;
		}
		AdLoader winner = null;
		while (node != null) {
			if (isLoaderSucceed(node)) {
				if (winner == null && node.curADSourceEcpmPrice != null) {
					winner = node;
				} else if (node.curADSourceEcpmPrice != null && node.curADSourceEcpmPrice > winner.curADSourceEcpmPrice) {
					winner = node;
				}
			}
			node = node.getNextLoader();
		}
		return winner;
	}

	private boolean hasCandidate() {
		return findBestLoaderCandidate() != null;
	}

	private void notifyAdLoadedOnUi() {
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	private void notifyLoadedWithReport() {
		AdLoader loader = createLoader();
		if (adWorker != null && loader != null) {
			adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getSource().getSourceType());
			adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getPriorityS());
			adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getWeightL());
			adWorker.appendDebugInfo(StringDecoder.decode("") + adWorker.getReportInfo());
			adWorker.appendDebugInfo(StringDecoder.decode("") + loader.getPositionId());
		}
		LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	protected abstract void applyBiddingResult(AdLoader best, AdLoader mixed);

	/**
	 * Marks the position finished only after loading was requested, the sub group (if any) has
	 * processed everything and every own loader has processed. While an S2S win is pending, it
	 * marks early once finished with a loader, and otherwise waits unless selection was skipped.
	 */
	protected void tryFinish() {

		if (groupState != null) {
			if (!loadRequested || !groupState.isAllProcessed()) {
				return;
			}
		} else if (!loadRequested) {
			return;
		}

		if (s2sWinPending) {
			if (loadFinished && createLoader() != null) {
				getAdWorker().markPositionFinished(positionId);
				return;
			}
			if (!skipLoaderSelection) {
				return;
			}
		}

		if (!isAllProcessed()) {
			return;
		}

		getAdWorker().markPositionFinished(positionId);
	}

	public ChainedAdLoader getSubGroup() {
		return subGroup;
	}

	/**
	 * A direct failure goes through the same result handling, then a finish check.
	 */
	@Override
	protected void onLoadFailedDirect(AdLoader adLoader) {
		LogUtils.logi(logTag, logMessage + StringDecoder.decode("") +
				adLoader.getIndex() + StringDecoder.decode("") +
				adLoader.getPositionId() +
				StringDecoder.decode(""), isStarted);
		handleLoaderResult(adLoader);
		tryFinish();
	}

	/**
	 * Clears hasSwitchedLoader so createLoader returns null until a dispatch sets it again.
	 */
	protected void restartLoading() {
		hasSwitchedLoader = false;
		scheduleDispatch();
	}

	/**
	 * Returns null until a winner has been chosen. With an empty chain it pulls
	 * getAdLoader(false), puts it at the head and recurses, and the second call then reads the
	 * chain.
	 */
	@Override
	public AdLoader createLoader() {
		if (hasSwitchedLoader) {
			if (firstLoader != null) {
				return firstLoader.getSucceedLoader();
			} else {
				AdLoader adLoader = getAdLoader(false);
				if (adLoader != null) {
					LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + adLoader.getPositionId(), isStarted);
					prependLoader(adLoader);
					return createLoader();
				}
			}
		}
		return null;
	}

	/**
	 * Same gate as createLoader, but the pick takes S2S bidders into account.
	 */
	public AdLoader getWinnerConsideringS2s() {
		if (hasSwitchedLoader && firstLoader != null) {
			return firstLoader.getSucceedLoaderConsiderS2S();
		}
		return null;
	}

	/**
	 * The order of checks matters: a post-win S2S result is handled first, then a pending win
	 * result, then the started cutoff, then an ordinary result.
	 */
	protected void handleLoaderResult(AdLoader adLoader) {
		if (isEmpty()) {
			return;
		}

		if (biddingTimeoutLoader != null && adLoader == biddingTimeoutLoader) {
			if (forceLoaded) {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
				return;
			}
			if (adLoader.isBiddingMode() && adLoader.isBiddingModeS2s()) {
				// Cancels every pending timeout, not only the post-win one, before the result is
				// used.
				mainHandler.removeCallbacksAndMessages(null);
				if (adLoader.loadSucceed) {
					notifyAdWorker(adLoader);
					applyBiddingResult(adLoader, currentLoader);
					AdLoader finalLoader = createLoader();
					switchToBetterLoader(finalLoader);
					LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
					ThreadUtils.runInUIThread(this::reportLoadedAndNotify);
					loadFinished = true;
					if (adWorker != null) adWorker.onGroupLoadFinished(adUnitId);
					return;
				}
				LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + biddingTimeoutLoader.getPositionId());
				LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + biddingTimeoutLoader.getPositionId(), isStarted);
				resetAndRetry(biddingTimeoutLoader);
			}
		}

		// While a pending win exists, every result returns here. It clears only on that loader's
		// own success.
		if (pendingWinLoader != null) {
			if (adLoader == pendingWinLoader && adLoader.loadSucceed) {
				mainHandler.removeCallbacksAndMessages(null);
				reportLoaderFailure(adUnitId, adLoader);
				pendingWinLoader = null;
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			} else {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			}
			return;
		}

		// After the overall timeout, dispatch has already taken over, so ordinary results are
		// ignored.
		if (started == true) {
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			return;
		}

		// The current best loader is moved to the head after each success. Dispatch runs once
		// everything has processed.
		if (isLoaderSucceed(adLoader)) {
			if (adLoader.loadSucceed) {
				notifyAdWorker(adLoader);
			}
			AdLoader newWinner = findBestLoaderCandidate();
			if (newWinner != null) {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
				detachLoader(newWinner, false);
				prependLoader(newWinner);
			}
			if (isAllProcessed()) {
				mainHandler.removeCallbacksAndMessages(null);
				if (newWinner != null) {
					hasSwitchedLoader = true;
					LogUtils.logi(logTag, logMessage + newWinner.getPositionId() + StringDecoder.decode("") + newWinner.getSource().getSourceType(), isStarted);
				}
				scheduleDispatch();
			} else {
				LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			}
			return;
		}

		// A failure can be the last outstanding result while a candidate already exists, so
		// dispatch starts straight away.
		if (isAllProcessed() && hasCandidate()) {
			mainHandler.removeCallbacksAndMessages(null);
			hasSwitchedLoader = true;
			scheduleDispatch();
			return;
		}

		// When everything failed, the chain is released and a dispatch runs with no winner.
		if (allLoadersFailed()) {
			mainHandler.removeCallbacksAndMessages(null);
			LogUtils.logi(logTag, logMessage + StringDecoder.decode(""), isStarted);
			releaseLoaders(true);
			restartLoading();
		}
	}

	/**
	 * Marks the loader's parent as processed before its result is evaluated.
	 */
	protected void handleProcessedLoader(AdLoader adLoader) {
		adLoader.markParentHasProcess();
		handleLoaderResult(adLoader);
	}

	/**
	 * Also destroys the sub group and drops pending timeouts, so no dispatch fires afterwards.
	 */
	@Override
	public void destroy() {
		super.destroy();

		if (subGroup != null) {
			subGroup.destroy();
		}

		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * An S2S bidder with a price and no load or fail callback yet counts as a success, even
	 * without an ad.
	 */
	protected boolean isLoaderSucceed(AdLoader loader) {
		if (loader.isBiddingMode()
				&& loader.isBiddingModeS2s()
				&& loader.isBiddingStatusS2sGetPriceSuccess()
				&& !loader.hasCallBackADLoadORADFailed)
			return true;
		else if (!loader.mHasLoadResult || !loader.loadSucceed) {
			return false;
		}
		return true;
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onLoadFailed(AdLoader adLoader) {
		LogUtils.logi(logTag,
				String.format(StringDecoder.decode(""),
						logMessage,
						adLoader.getIndex(), adLoader.curADSourceEcpmPrice,
						adLoader.getPositionId(),
						adLoader.getSource().getSourceType()), isStarted);
		handleLoaderResult(adLoader);
		tryFinish();
	}

	/**
	 * Must be set before load(), which otherwise treats the sub group as empty.
	 */
	public void setSubGroup(ChainedAdLoader loaderStratifyGroup) {
		subGroup = loaderStratifyGroup;
	}

	/**
	 * Without a sub group, emptyGroup and loadRequested are set so dispatch never waits for one.
	 * An empty chain goes straight to a no-winner dispatch.
	 */
	@Override
	public void load() {
		if (subGroup != null) {
			subGroup.load();
		} else {
			emptyGroup = true;
			loadRequested = true;
		}

		if (isEmpty()) {
			restartLoading();
			return;
		}

		AdLoader loader = firstLoader;
		while (loader != null) {
			LogUtils.logi(logTag, logMessage + StringDecoder.decode("") + loader.getIndex() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSource().getSourceType() + StringDecoder.decode(""), isStarted);
			loader.load();
			getAdWorker().markPositionLoading(positionId);
			loader = loader.getNextLoader();
		}
		// One overall timeout covers all loaders started above.
		mainHandler.postDelayed(this::onTimeoutTriggered, loadTimeout);
	}

	/**
	 * Every dispatch is posted to the UI thread, so dispatchBestLoader runs there.
	 */
	public void scheduleDispatch() {
		ThreadUtils.runInUIThread(this::dispatchBestLoader, false);
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof ChainedAdLoader.LoaderEvent) {
			ChainedAdLoader.LoaderEvent type = ((ChainedAdLoader.LoaderEvent) arg);
			if (StringDecoder.decode("").equals(type.name)) {
				scheduleDispatch();
				tryFinish();
			} else if (StringDecoder.decode("").equals(type.name)) {
				applyGroupState(((ChainedAdLoader.LoaderEvent) arg).owner);
			}
		}
	}
}
