/*
 * Runs the moving chains of colored tiles. Each chain is a UnitGroup whose members are a head
 * sprite followed by tiles, and `speed` serves as each tile's offset along its path column,
 * measured against column lengths and spaced by TILE_SPACE. runSteps cuts a frame into substeps.
 * In each substep stepFrame first strips destroyed tiles, splitting chains where needed, and then,
 * outside the ending phase, adds bonus tiles, inserts incoming child tiles, drops finished chains,
 * moves and merges chains, and checks for level end and danger. shiftTiles is the shared step that
 * moves one tile and repacks every tile behind it, and tryClearRun turns runs of matching colors
 * into destroyed tiles and a combo size. A chain whose members is null counts as finished and is
 * dropped by removeEmptyChains.
 */
package com.jalrorel.sdk.android;

import java.util.Enumeration;
import java.util.Vector;

public class ChainManager {
    /**
     * Gap in `speed` between neighbouring tiles. spawnChain spaces new tiles by it,
     * mergeAdjacentChains uses it as the join distance, and a child tile is inserted once its
     * growing speed passes it.
     */
    private static final float TILE_SPACE = 36.545456f;

    /**
     * Ordered list of UnitGroup chains. spawnChain inserts active chains in ascending column
     * order, and updateWarningLevel relies on chains of the same column being next to each other.
     */
    public Vector chains = new Vector();
    /**
     * Read from BonusEffects at the start of each substep. A negative value makes moveChains pull
     * every chain back by 30 times the substep scale instead of pushing it forward.
     */
    private float scrollSpeed;

    /**
     * Number of tiles matched by the last successful tryClearRun. Callers pass it to
     * GameStats.addScore right after the clear.
     */
    private int comboCount = 0;

    /**
     * Side effects for one destroyed tile: particles at its position, refreshed color counts, a
     * bonus callback unless its state is -1, and destruction of any child it was still carrying.
     */
    private void collectTile(GameSprite tile)
    {
        ParticlePool.spawn(1, tile.getAnimType(), tile.x, tile.y, 36.545456f);
        ColorPicker.refreshColorCounts();
        if (tile.state!=-1) BonusEffects.onTileCollected(tile);
        if (tile.child != null) tile.child.destroy();
    }

    /**
     * Removes the inclusive range from `index` to `firstIndex` (callers pass the run start first).
     * Out-of-range values change nothing and skip finishChain. Removing from the head empties the
     * front, removing up to the last tile trims the tail, and anything else splits the chain in
     * two.
     */
    private void removeTileRange(UnitGroup chain, int index, int firstIndex)
    {
        if ((index >= 0) && (firstIndex >= 0) && (index < chain.members.size()) && (firstIndex < chain.members.size()))
        {
            if (index == 0)
            {
                for (int i=0;i<firstIndex+1;i++)
                {
                    chain.members.removeElementAt(0);
                }
                // A chain emptied from the front is marked finished by nulling members, so
                // removeEmptyChains drops it later.
                if (chain.members.isEmpty()) chain.members = null;
            }
            else if (firstIndex == chain.members.size()-1)
            {
                // Always drops the last element, firstIndex - index + 1 times. Example: with 6
                // members and the range 3..5, three removals leave members 0..2.
                for (int i=index;i<firstIndex+1;i++)
                {
                    chain.members.removeElementAt(chain.members.size()-1);
                }
            }
            else
            {
                //cut the chain into two parts
                int chainInd = chains.indexOf(chain);
                // The remainder after the range is copied into the new group before any removal,
                // because removing would shift the indices it reads. Example: with 6 members and
                // the range 2..3, the new group gets members 4 and 5.
                UnitGroup ug = new UnitGroup( (GameSprite)chain.members.elementAt(firstIndex+1) );
                for (int i=firstIndex+2;i<chain.members.size();i++)
                {
                    ug.addMember( (GameSprite)chain.members.elementAt(i) );
                }
                // Everything from `index` to the end is then cut, including the tail already
                // copied. In the example 6 - 2 = 4 removals leave members 0 and 1.
                int count = chain.members.size()- index;
                for (int i=0;i<count;i++)
                {
                    chain.members.removeElementAt(chain.members.size()-1);
                }
                //add the new chain part right after the original one
                ug.active = false;
                // The split-off part is inactive and goes into GameCore.waveManager's list right
                // after the original, so the list order still follows the path.
                GameCore.waveManager.chains.insertElementAt(ug,chainInd+1);
            }
            // Every successful removal ends with this check, which may retire a chain whose head
            // is now alone.
            finishChain();
        }
    }

    /**
     * Moves initiatorTile by shiftValue and lays each later member out TILE_SPACE behind the one
     * before it, leaving room for any child tile being inserted. Callers rely on this to move a
     * whole chain, or its back half, by changing one tile.
     */
    private void shiftTiles(UnitGroup chain, GameSprite initiatorTile, float shiftValue)
    {
        GameSprite tile = initiatorTile;
        tile.speed += shiftValue;
        tile.scale = shiftValue;
        // An inactive tile that is not the head also takes its child's current speed, which opens
        // the gap the child is growing into.
        if ((tile.child != null) && (tile.active == false) && (chain.members.firstElement() != tile)) tile.speed += tile.child.speed;
        GameCore.pathData.placeTile(tile, 0.0f);
        if (tile.child != null)
        {
            // The child is drawn halfway across the gap of (child.speed + TILE_SPACE), along the
            // node's posX/posY direction. The sign is reversed for inactive tiles, whose children
            // are inserted in front of them.
            tile.child.x = tile.x + (tile.child.speed+TILE_SPACE) * ((SpriteState)GameCore.pathData.nodes.elementAt(tile.frame)).posX / 2.0f * ((tile.active==false)?-1:1);
            tile.child.y = tile.y + (tile.child.speed+TILE_SPACE) * ((SpriteState)GameCore.pathData.nodes.elementAt(tile.frame)).posY / 2.0f * ((tile.active==false)?-1:1);
            tile.child.scale = (tile.child.speed+TILE_SPACE)/2.0f;
        }
        int tileIndex = chain.members.indexOf(tile);
        int tileSector = tile.frame;
        // Running position for the next tile. An active tile's child sits behind it, so the
        // child's speed is added to the gap.
        float tilePositionY = (tile.child != null && tile.active) ? tile.speed + tile.child.speed : tile.speed;
        for(int d0 = tileIndex + 1; d0 < chain.members.size(); d0++)
        {
            GameSprite unit = (GameSprite)chain.members.elementAt(d0);
            unit.scale = shiftValue;
            unit.scale = shiftValue;
            // Without children each tile lands exactly TILE_SPACE past the previous one. Example:
            // if the initiator ends at 10.0, the next tiles get 46.545456 and 83.09091.
            tilePositionY += TILE_SPACE;
            tilePositionY = (unit.child != null && unit.active==false) ? tilePositionY + unit.child.speed : tilePositionY;
            unit.speed = tilePositionY;
            unit.frame = tileSector;
            tilePositionY = (unit.child != null && unit.active) ? tilePositionY + unit.child.speed : tilePositionY;
            GameCore.pathData.placeTile(unit, 0.0f);
            // Speed and frame are read back after placeTile, so anything placeTile changes carries
            // over to the next tile's layout.
            tilePositionY = unit.speed;
            tileSector = unit.frame;
            if (unit.child != null)
            {
                unit.child.scale = 0.0f;
                unit.child.x = unit.x + (unit.child.speed+TILE_SPACE) * ((SpriteState)GameCore.pathData.nodes.elementAt(unit.frame)).posX / 2.0f * ((unit.active==false)?-1:1);
                unit.child.y = unit.y + (unit.child.speed+TILE_SPACE) * ((SpriteState)GameCore.pathData.nodes.elementAt(unit.frame)).posY / 2.0f * ((unit.active==false)?-1:1);
            }
        }
    }

    /**
     * Counts the run of tiles sharing startingTile's anim type on both sides of it, and destroys
     * the run when it is long enough. Example: types R,G,G,G,B with the start at index 2 give
     * lowBorder 1, highBorder 3 and total 3, so tiles 1..3 are destroyed. Nothing is removed from
     * members here.
     */
    private boolean tryClearRun(UnitGroup chain, GameSprite startingTile)
    {
        int striction = chain.members.indexOf(startingTile);
        int highBorder = striction;
        int lowBorder = striction;
        int total = 1;
        for (int d0 = striction - 1; d0 >= 0; d0--)
        {
            // A tile with objectType 5 takes the anim type of its direct neighbour on each side,
            // unless that neighbour has defaultZ. It then matches any color and also adds damage.
            if ((d0 == striction - 1) && (startingTile.objectType == 5) && (((GameSprite)chain.members.elementAt(d0)).getAnimType() != GameSprite.defaultZ))
                startingTile.setAnimType(((GameSprite)chain.members.elementAt(d0)).getAnimType());
            else if (((GameSprite)chain.members.elementAt(d0)).getAnimType() != startingTile.getAnimType()) break;
            total++;
            lowBorder = d0;
        }
        for (int e0 = striction + 1; e0 < chain.members.size(); e0++)
        {
            if ((e0 == striction + 1) && (startingTile.objectType == 5) && (((GameSprite)chain.members.elementAt(e0)).getAnimType() != GameSprite.defaultZ))
                startingTile.setAnimType(((GameSprite)chain.members.elementAt(e0)).getAnimType());
            else if (((GameSprite)chain.members.elementAt(e0)).getAnimType() != startingTile.getAnimType()) break;
            total++;
            highBorder = e0;
        }
        // Ordinary tiles need at least three in a row. An objectType 5 tile always clears, even
        // when alone.
        if ((total < 3) && (startingTile.objectType != 5)) return false;
        if (startingTile.objectType == 5)
            GameStats.addDamage(total);
        // The range lowBorder..highBorder is destroyed inclusive. The tiles are removed later by
        // collectReadyTiles.
        for (int i = 0; i < highBorder - lowBorder + 1; i++)
        {
            ((GameSprite)chain.members.elementAt(lowBorder + i)).destroy();
        }
        comboCount = total;
        return true;
    }

    /**
     * One substep. Destroyed tiles are collected first, so later stages see chains that are
     * already cut. After endTime is set, only advanceChains runs.
     */
    private void stepFrame()
    {
        if (GameSprite.anyChanged)
        {
            collectReadyTiles();
        }
        if (GameCore.instance.endTime != -1L)
            advanceChains();
        else
        {
            scrollSpeed = BonusEffects.getScrollSpeed();
            spawnBonusTiles();
            advanceSubTiles();
            // Runs before moveChains and mergeAdjacentChains, which read members without checking
            // for null.
            removeEmptyChains();
            moveChains();
            mergeAdjacentChains();
            checkLevelEnd();
            updateWarningLevel();
            checkRowAchievement();
        }
    }

    /**
     * Ending phase: each live chain is pushed forward by 40 times the substep scale from its first
     * member. shiftTiles carries the rest along.
     */
    private void advanceChains()
    {

        for (int i = 0; i < chains.size(); i++)
        {
            GameSprite unit;
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            if (chain.members == null) continue;
            float speed = 40.0f * FrameTimer.timeScale;
            unit = (GameSprite)chain.members.elementAt(0);
            shiftTiles(chain, unit, speed);
        }
    }
    /**
     * Finds runs of destroyed tiles in each chain and removes them one run at a time. Each removal
     * restarts the scan by recursion until a pass finds nothing, and the pass then clears
     * GameSprite.anyChanged.
     */
    private void collectReadyTiles()
    {
        for (int chainNumber = 0; chainNumber < chains.size(); chainNumber++)
        {
            GameSprite unit;
            int firstIndex = -1;
            int index = -1;
            UnitGroup chain = (UnitGroup)chains.elementAt(chainNumber);
            if (chain.members != null)
            {
                for (int i = 0; i < chain.members.size(); i++)
                {
                    unit = (GameSprite)chain.members.elementAt(i);
                    if (unit.isDestroyed())
                    {
                        collectTile(unit);
                        // firstIndex marks where the current destroyed run begins and index where
                        // it last extended. A live tile after a run ends it.
                        if (firstIndex == -1)
                        {
                            index = i;
                            firstIndex = i;
                        } else {
                            index = i;
                        }
                    }
                    else if (index != -1)
                    {
                        //we've got two destroyable parts. Cut the chain
                        removeTileRange(chain, firstIndex, index);
                        // The removal may split the chain or retire it and insert a new group,
                        // which shifts the indices. The whole scan therefore restarts and this
                        // pass returns.
                        collectReadyTiles();
                        return;
                    }
                }
                if (index == -1) continue;
                // The run reaches the chain's end, so it is trimmed from the tail (or clears the
                // chain from the front).
                removeTileRange(chain, firstIndex, index);
                collectReadyTiles();
            }
        }
        GameSprite.anyChanged = false;
    }

    /**
     * Retires an active chain reduced to its head alone. An inactive chain following it in the
     * same column cancels the candidate, while a later active chain or an inactive one in another
     * column ends the search and keeps it.
     */
    private void finishChain()
    {
        UnitGroup chain0 = null;
        int i = 0;
        // look for an active chain that has only its head left
        while (i < chains.size())
        {
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            if (chain.members != null)
            {
                if (chain.active == true)
                {
                    if (chain0 != null) break;
                    if (chain.members.size() == 1) chain0 = chain;
                }
                else if (chain0 != null)
                {
                    if (GameCore.pathData.getColumn((GameSprite)chain0.members.firstElement()) != GameCore.pathData.getColumn((GameSprite)chain.members.firstElement())) break;
                    chain0 = null;
                }
            }
            i++;
        }
        // The retired head fires a projectile from its position and its model leaves the scene.
        // Level 1 of chapter 0 also shows hint 5.
        if (chain0 != null)
        {
            Point2D p = new Point2D(((GameSprite)chain0.members.firstElement()).x,((GameSprite)chain0.members.firstElement()).y);
            ProjectileManager.spawn(p, 1);
            if ((GameCore.instance.level == 1) && (GameCore.instance.chapter == 0))
            {
                HintManager.showHint(5);
            }
            ModelCache.sceneRenderer.removeChild(((GameSprite)chain0.members.firstElement()).getModel());
            ColorPicker.initColorSlots();
            if ((!GameCore.instance.isComplete()) || GameScreen.endlessMode)
            {
                boolean finished = true;
                // A replacement chain is spawned in that column only when no other live chain's
                // head shares the column, and only while the level is not complete or endless mode
                // is on.
                for(i = 0; i < chains.size(); i++)
                {
                    UnitGroup chain = (UnitGroup)chains.elementAt(i);
                    if ((chain.members != null) && (chain.equals(chain0) == false))
                    {
                        if (((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain0.members.firstElement()).frame)).column == ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.firstElement()).frame)).column)
                        {
                            finished = false;
                            break;
                        }
                    }
                }
                if (finished) GameCore.waveManager.spawnChain(GameCore.spawnRange, ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain0.members.firstElement()).frame)).column);
            }
            // Marks the chain finished, to be dropped by removeEmptyChains.
            chain0.members = null;
        }
    }

    /**
     * Advances every child tile being inserted into a chain. While its speed grows the chain opens
     * a gap, and once the speed passes TILE_SPACE the child becomes a real member and a match is
     * tried.
     */
    private void advanceSubTiles()
    {
        for (int chainNumber = 0; chainNumber < chains.size(); chainNumber++)
        {
            GameSprite unit;
            int i = 0;
            UnitGroup chain = (UnitGroup)chains.elementAt(chainNumber);
            if (chain.members != null)
            {
                while (i < chain.members.size())
                {
                    unit = (GameSprite)chain.members.elementAt(i);
                    if (unit.child != null)
                    {
                        float speed = 40.0f * FrameTimer.timeScale;
                        GameSprite nextUnit = (chain.members.size() <= i + 1) ? null : (GameSprite)chain.members.elementAt(i + 1);
                        unit.child.speed += speed;
                        // Example: a child at 30 that gains 10 reaches 40. It exceeds TILE_SPACE
                        // by 3.454544, and only that overshoot is shifted so the gap ends exactly
                        // at one spacing.
                        if (unit.child.speed > TILE_SPACE)
                        {
                            // An active tile pushes the tiles behind it, starting at the next one,
                            // so an active last tile has nothing to push. An inactive tile moves
                            // itself and everything after it.
                            if ((nextUnit != null) || (!unit.active))
                            {
                                if (unit.active) shiftTiles(chain, nextUnit, unit.child.speed - TILE_SPACE);
                                else shiftTiles(chain, unit, unit.child.speed - TILE_SPACE);
                            }
                            unit.child.frame = unit.frame;
                            // Active tiles receive the child behind them at i + 1, which the loop
                            // visits next. Inactive ones get it in front at i, moving the unit to
                            // i + 1, where it is visited again with its child already cleared.
                            if (unit.active)
                            {
                                unit.child.speed = unit.speed + TILE_SPACE;
                                chain.members.insertElementAt(unit.child, i + 1);
                            }
                            else
                            {
                                unit.child.speed = unit.speed - TILE_SPACE;
                                chain.members.insertElementAt(unit.child, i);
                            }
                            unit.child.trySpawn();
                            // The child's position is captured before the clear runs. showStats is
                            // given this spot.
                            float cX = unit.child.x;
                            float cY = unit.child.y;
                            // A match raises pendingCountM and resets pendingCountN. A miss resets
                            // both and breaks the combo in GameStats.
                            if (tryClearRun(chain, unit.child))
                            {
                                GameStats.updateCombo(true);
                                GameCore.pendingCountM++;
                                GameCore.pendingCountN = 0;
                                GameStats.addScore(comboCount, 0);
                                GameCore.instance.showStats(GameStats.lastPoints, GameCore.pendingCountM, GameCore.pendingCountN, cX, cY);
                            }
                            else
                            {
                                GameStats.updateCombo(false);
                                GameCore.pendingCountM = 0;
                                GameCore.pendingCountN = 0;
                            }
                            unit.child = null;
                        }
                        else if ((nextUnit != null) || (!unit.active))
                        {
                            if (unit.active) shiftTiles(chain, nextUnit, speed);
                            else shiftTiles(chain, unit, speed);
                        }
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Joins neighbouring chains once the gap from the first chain's tail to the next chain's head
     * drops under TILE_SPACE in the same column. The joint is then checked for a match.
     */
    private void mergeAdjacentChains()
    {
        for (int index = 0; index < chains.size() - 1; index++)
        {
            GameSprite firstChainLastTile = (GameSprite)((UnitGroup)chains.elementAt(index)).members.lastElement();
            GameSprite secondChainFirstTile = (GameSprite)((UnitGroup)chains.elementAt(index + 1)).members.firstElement();

            // Both positions are node alpha plus speed. The difference taken below is the second
            // chain's head position minus the first chain's tail position.
            float firstChainLastTileZPos = ((SpriteState)GameCore.pathData.nodes.elementAt(secondChainFirstTile.frame)).alpha + secondChainFirstTile.speed;
            float secondChainFirstTileZPos = ((SpriteState)GameCore.pathData.nodes.elementAt(firstChainLastTile.frame)).alpha + firstChainLastTile.speed;
            float distance = firstChainLastTile.distanceTo(secondChainFirstTile);

            if ((firstChainLastTileZPos - secondChainFirstTileZPos < TILE_SPACE) && (((SpriteState)GameCore.pathData.nodes.elementAt(firstChainLastTile.frame)).column == ((SpriteState)GameCore.pathData.nodes.elementAt(secondChainFirstTile.frame)).column))
                {
                    for (int d0 = 0; d0 < ((UnitGroup)chains.elementAt(index + 1)).members.size(); d0++)
                    {
                        ((UnitGroup)chains.elementAt(index)).members.addElement( ((UnitGroup)chains.elementAt(index + 1)).members.elementAt(d0) );
                    }
                    ((UnitGroup)chains.elementAt(index + 1)).members.removeAllElements();
                    ((UnitGroup)chains.elementAt(index + 1)).members = null;
                    // distance was measured before the join. Shifting the joined tile by
                    // TILE_SPACE - distance closes the gap to exactly one spacing.
                    shiftTiles((UnitGroup)chains.elementAt(index), secondChainFirstTile, TILE_SPACE - distance);
                    if ((secondChainFirstTile.getAnimType() == firstChainLastTile.getAnimType()))
                    {
                        float cX = firstChainLastTile.x;
                        float cY = firstChainLastTile.y;
                        // A match across the joint counts toward pendingCountN and pays one coin.
                        // A joint without a match, or whose colors differ, resets pendingCountN.
                        if (tryClearRun((UnitGroup)chains.elementAt(index), secondChainFirstTile))
                        {
                            GameCore.pendingCountN++;
                            GameStats.addCoins(1);
                            GameStats.addScore(comboCount, 0);
                            GameCore.instance.showStats(GameStats.lastPoints, GameCore.pendingCountM, GameCore.pendingCountN + 1, cX, cY);
                            // From the third such match in a row a progress flag is set: setCheats
                            // in endless games, setNoDamage otherwise.
                            if (GameCore.pendingCountN >= 3)
                            {
                                if (GameCore.endless)
                                {
                                    GameMain.instance.progressData.setCheats(true);
                                }
                                else
                                {
                                    GameMain.instance.progressData.setNoDamage(true);
                                }
                            }
                        }
                        else GameCore.pendingCountN = 0;
                    }
                    else GameCore.pendingCountN = 0;
                    // A defaultZ head that ends up inside a chain after the join is given a random
                    // real color.
                    if (secondChainFirstTile.getAnimType() == GameSprite.defaultZ) secondChainFirstTile.setAnimType(ColorPicker.randomColorIndex());
                    // Skips the chain just emptied, whose null members would otherwise be read as
                    // the next pair's first chain.
                    index++;
                }
        }
    }

    private void removeEmptyChains()
    {
        for (int i = 0; i < chains.size(); i++)
        {
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            if (chain.members == null)
            {
                chains.removeElement(chain);
                // Steps back so the element moved into slot i is not skipped.
                i--;
            }
        }
    }

    /**
     * Moves each chain by a speed taken from its last tile. The speed is fast until the tail
     * passes the column's spare frame, then level-scaled, and slows as the tail nears the column
     * end.
     */
    private void moveChains()
    {
        for (int i = 0; i < chains.size(); i++)
        {
            float speedCoef = 0.0f;
            float scrumbleOffsetValue = 0.0f;
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            int column = ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).column;
            // Tail frames before the column's `spares` entry use 30 times the substep scale. Later
            // frames use speedFactor times sizeFactorsB for the start level.
            speedCoef = (((GameSprite)chain.members.lastElement()).frame < ((Integer)GameCore.pathData.spares.elementAt(column)).intValue()) ? 30.0f * FrameTimer.timeScale : GameCore.speedFactor * FrameTimer.timeScale * GameTables.sizeFactorsB[GameMain.instance.startLevel];
            float maxColumnLength = ((Float)GameCore.pathData.lengths.elementAt(((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).column)).floatValue();
            float columnOffset = ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).alpha;
            float distanceToTheEnd = maxColumnLength - (((GameSprite)chain.members.lastElement()).speed + columnOffset);
            // The speed is scaled by the share of the column still ahead of the tail. Example: in
            // a 1000-long column with the tail at 750, 30 times a scale of 0.4568182 gives
            // 13.7045, times 0.25 gives about 3.43. It is floored at 0.1.
            speedCoef *= distanceToTheEnd / maxColumnLength;
            if (speedCoef < 0.1f) speedCoef = 0.1f;
            if (scrollSpeed < 0.0f) scrumbleOffsetValue = -30.0f * FrameTimer.timeScale;
            else scrumbleOffsetValue = speedCoef * scrollSpeed;
            // Inactive chains do not advance. They pull back only when their head matches the
            // previous chain's tail or that tail is defaultZ, or when the scroll speed is
            // negative.
            if (chain.active == false)
            {
                float lockSpeed = 0.0f;
                if ((i != 0) && ((((GameSprite)chain.members.firstElement()).getAnimType() == ((GameSprite)((UnitGroup)chains.elementAt(i - 1)).members.lastElement()).getAnimType()) || (((GameSprite)((UnitGroup)chains.elementAt(i - 1)).members.lastElement()).getAnimType() == GameSprite.defaultZ)))
                {
                    lockSpeed = -30.0f * FrameTimer.timeScale;
                    // The effect name picks one of four sounds from the head's anim type. Example:
                    // type 6 gives 1 + 6 % 4 = 3, so "sl3.ogg".
                    SoundManager.playEffect("sl" + (1 + ((GameSprite)chain.members.firstElement()).getAnimType() % 4) + ".ogg");
                }
                lockSpeed = (scrollSpeed < 0.0f) ? scrumbleOffsetValue : lockSpeed;
                shiftTiles(chain, (GameSprite)chain.members.firstElement(), lockSpeed);
            }
            else
            {
                GameSprite initiatorTile = (GameSprite)chain.members.elementAt(0);
                shiftTiles(chain, initiatorTile, scrumbleOffsetValue);
            }
        }
    }

    /**
     * Ends a finished non-endless level once no chains remain, unlocking level + chapter * 10.
     * Otherwise it spawns a new chain in a column whose leading chain's head has reached row 4.
     */
    private void checkLevelEnd()
    {
        if ((GameCore.instance.isComplete()) && (chains.isEmpty()) && (!GameScreen.endlessMode))
        {
            if (GameCore.endless)
                GameMain.instance.unlockActionLevel(GameCore.instance.level + GameCore.instance.chapter * 10);
            else
                GameMain.instance.unlockAdventureLevel(GameCore.instance.level + GameCore.instance.chapter * 10);

            GameCore.instance.startEnding(true);
        }
        else
        {
            int col = -1;
            for (int i = 0; i < chains.size(); i++)
            {
                UnitGroup chain = (UnitGroup)chains.elementAt(i);
                if (chain.members == null) continue;
                // `selected` makes each chain trigger a spawn only once. If several chains qualify
                // in one substep, only the last one's column spawns.
                if ((chain.active) && (!chain.selected))
                {
                    if (((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.firstElement()).frame)).row == 4)
                    {
                        chain.selected = true;
                        col = ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.firstElement()).frame)).column;
                    }
                }
            }
            if (col != -1)
            {
                if ((!GameCore.instance.isComplete()) || (GameScreen.endlessMode))
                {
                    ColorPicker.initColorSlots();
                    spawnChain(GameCore.spawnRange, col);
                }
            }
        }
    }

    /**
     * In endless games, chains with a hidden head keep growing. Whenever the head is at least one
     * spacing in, a random tile is inserted in its place and the head steps back by TILE_SPACE.
     */
    private void spawnBonusTiles()
    {
        if (!GameCore.endless) return;
        if ((GameCore.instance.isComplete()) && (!GameScreen.endlessMode)) return;
        for (int i = 0; i < chains.size(); i++)
        {
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            // Example: a hidden head at 40 gets a new tile at 40 and drops to 3.454544, so it has
            // to advance another spacing before the next tile is added.
            if ((chain.members != null) && (chain.active) && (((GameSprite)chain.members.firstElement()).hidden) && (((GameSprite)chain.members.firstElement()).speed >= TILE_SPACE))
            {
                GameSprite tile = new GameSprite();
                tile.setAnimType(ColorPicker.randomColorIndex());
                tile.frame = ((GameSprite)chain.members.firstElement()).frame;
                tile.speed = ((GameSprite)chain.members.firstElement()).speed;
                tile.trySpawn();
                ModelCache.sceneRenderer.addChild(tile.getModel());
                chain.members.insertElementAt(tile, 1);
                ((GameSprite)chain.members.firstElement()).speed -= TILE_SPACE;
            }
        }
    }

    /**
     * Per column, finds the smallest remaining distance from any chain's tail to the column end
     * and shows the matching warning level on that column's enemy group. Any distance under 10
     * starts a lost ending at once.
     */
    private void updateWarningLevel()
    {
        int offset = 0;
        float minDistTotal = 40000.0F;
        //update top warning
        int currentColumnNum = 0;
        for (int i = 0; i < chains.size(); i++)
        {
            float columnOffset;
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            if (chain.members == null) continue;
            // A new column begins, so the previous column's minimum is applied to its group and
            // the minimum restarts from the 40000 sentinel.
            if (((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).column != currentColumnNum)
            {
                SceneGroup groupTop = (SceneGroup)GameCore.enemies.get(currentColumnNum);
                groupTop.findById(8000).setVisible(minDistTotal < 100.0F);

                // The int cast applies to the distance only. Example: 63.7 gives 63 * 5 / 100 = 3,
                // so offset 2 and id 4000 are shown. Because distances under 10 return first,
                // offset stays between 0 (far) and 5.
                offset = ((minDistTotal < 100.0F) ? 5 - (int)minDistTotal * 5 / 100 : 0);
                for (int d0 = 0; d0 < 6; d0++)
                {
                    groupTop.findById((2 + d0) * 1000).setVisible(d0 == offset);
                }
                currentColumnNum = ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).column;
                minDistTotal = 40000.0F;
            }
            float columnLength = ((Float)GameCore.pathData.lengths.elementAt(((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).column)).floatValue();
            columnOffset = ((SpriteState)GameCore.pathData.nodes.elementAt(((GameSprite)chain.members.lastElement()).frame)).alpha;
            minDistTotal = Math.min(minDistTotal, columnLength - (((GameSprite)chain.members.lastElement()).speed + columnOffset));

            if (minDistTotal < 10.0F)
            {
                GameCore.instance.startEnding(false);
                return;
            }

        }
        // The loop applies values only when the column changes, so the last column is handled
        // here. Only this path shows hint 10.
        SceneGroup groupTop = (SceneGroup)GameCore.enemies.get(currentColumnNum);
        groupTop.findById(8000).setVisible(minDistTotal < 100.0F);
        if (minDistTotal < 100.0F) HintManager.showHint(10);

        offset = ((minDistTotal < 100.0F) ? 5 - (int)minDistTotal * 5 / 100 : 0);
        for (int d0 = 0; d0 < 6; d0++)
        {
            groupTop.findById((2 + d0) * 1000).setVisible(d0 == offset);
        }
    }

    /**
     * In game mode 2 at level 1 of chapter 0, and only until hint 4 has been shown, shows hint 4
     * when some chain holds five equal anim types in a row.
     */
    private void checkRowAchievement()
    {
        if ((HintManager.hintShown[4] == true) || (GameScreen.gameMode != 2) || (GameCore.instance.level != 1) || (GameCore.instance.chapter != 0))
            return;
        for (int index = 0; index < chains.size(); index++)
        {
            UnitGroup chain = (UnitGroup)chains.elementAt(index);
            if ((chain.members == null) || (chain.members.size() < 5)) continue;
            int counter = 1;
            int c = ((GameSprite)chain.members.firstElement()).getAnimType();

            for (int jndex = 1; jndex < chain.members.size(); jndex++)
            {
                if (c == ((GameSprite)chain.members.elementAt(jndex)).getAnimType()) counter++;
                else
                {
                    counter = 1;
                    c = ((GameSprite)chain.members.elementAt(jndex)).getAnimType();
                }
                // counter counts the current run including its first tile, so a value above 4
                // means five in a row.
                if (counter > 4)
                {
                    HintManager.showHint(4);
                    return;
                }
            }
        }
    }

    /**
     * Runs stepFrame in substeps whose scale is at most 0.4568182, then restores the real scale.
     * Example: a scale of 1.0 runs steps of 0.4568182, 0.4568182 and 0.0863636. A scale of zero or
     * less runs no step.
     */
    public void runSteps()
    {
        // split the frame time into substeps of limited length
        float savedTimeScale = FrameTimer.timeScale;
        float remaining = savedTimeScale;
        for (FrameTimer.timeScale = Math.min(0.4568182f,savedTimeScale); FrameTimer.timeScale > 0.0f; FrameTimer.timeScale = Math.min(0.4568182f,remaining))
        {
            stepFrame();
            remaining -= 0.4568182f;
        }
        FrameTimer.timeScale = savedTimeScale;
    }

    /**
     * Spawns one chain in every column listed in pathData.indices.
     */
    public void spawnRow(int chainsCount)
    {
        for (int i = 0; i < GameCore.pathData.indices.size(); i++)
            spawnChain(chainsCount, i);
    }

    /**
     * Adds an active chain to the column: a defaultZ head at the column's start node plus
     * chainsCount random tiles at speeds TILE_SPACE, 2 * TILE_SPACE and so on.
     */
    public void spawnChain(int chainsCount, int column)
    {
        int row = 0;
        //check whether the chain comes into existing chain-group
        int place = -1;
        for (int i = 0; i < chains.size(); i++)
        {
            UnitGroup chain = (UnitGroup)chains.elementAt(i);
            if ((chain.active == false) || (chain.members == null)) continue;
            int chainColumn = GameCore.pathData.getColumn((GameSprite)chain.members.firstElement());
            // place ends up after the last active chain of a lower column, or on the first active
            // chain already in this column, so the new chain goes in front of it. With no match it
            // goes first.
            if (chainColumn < column) place = i + 1;
            if (chainColumn == column)
            {
                place = i;
                break;
            }
        }
        if (place == -1) place = 0;
        //spawn new chain group
        int sector = ((Integer)GameCore.pathData.indices.elementAt(column)).intValue();
        GameSprite path = new GameSprite();
        path.setAnimType(GameSprite.defaultZ);
        UnitGroup chainGroup = new UnitGroup(path);
        chainGroup.active = true;
        chains.insertElementAt(chainGroup, place);
        path.frame = sector;
        path.x = ((SpriteState)GameCore.pathData.nodes.elementAt(sector)).animation.getX();
        path.y = ((SpriteState)GameCore.pathData.nodes.elementAt(sector)).animation.getY();
        float offset = 0.0f;
        ModelCache.sceneRenderer.addChild(path.getModel());
        for (; row < chainsCount; row++)
        {
            offset += TILE_SPACE;
            GameSprite tile = new GameSprite();
            tile.setAnimType(ColorPicker.randomColorIndex());
            tile.trySpawn();
            tile.speed = offset;
            tile.frame = sector;
            ModelCache.sceneRenderer.addChild(tile.getModel());
            chainGroup.addMember(tile);
        }
        ColorPicker.refreshColorCounts();
    }

    /**
     * Applies MotionUpdater.updatePlayer to every tile of every live chain.
     */
    public void refreshTiles()
    {
        for (Enumeration e = chains.elements(); e.hasMoreElements();)
        {
            UnitGroup chain = (UnitGroup)e.nextElement();
            if (chain.members == null) continue;
            for (Enumeration ee = chain.members.elements(); ee.hasMoreElements();)
            {
                GameSprite tile = (GameSprite)ee.nextElement();
                MotionUpdater.updatePlayer(tile);
            }
        }
    }

    /**
     * Builds the starting state: one active chain per column, with a hidden defaultZ head and one
     * random tile at one spacing.
     */
    protected void initChains()
    {
        for (int d1 = 0; d1 < GameCore.pathData.indices.size(); d1++)
        {
            int sector = ((Integer)GameCore.pathData.indices.elementAt(d1)).intValue();
            GameSprite path = new GameSprite();
            path.setAnimType(GameSprite.defaultZ);
            UnitGroup chainGroup = new UnitGroup(path);
            chainGroup.active = true;
            // The hidden head is what lets spawnBonusTiles grow these chains in endless games.
            path.hidden = true;
            chains.addElement(chainGroup);
            path.frame = sector;
            ModelCache.sceneRenderer.addChild(path.getModel());
            GameSprite tile = new GameSprite();
            tile.setAnimType(ColorPicker.randomColorIndex());
            tile.trySpawn();
            tile.speed = 36.545456f;
            ModelCache.sceneRenderer.addChild(tile.getModel());
            chainGroup.addMember(tile);
        }
    }

}
